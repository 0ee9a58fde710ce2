/*
 * Implements RemoteApi by turning each call into a form POST through the Retrofit Service, with a
 * GET endpoint used only by uploadFile to stream a file to disk. Callback methods go through
 * post(): it reads the saved token, works out the parse type from the callback's generic argument,
 * enqueues the call, parses on the OkHttp thread in read(), and posts onSuccess or onFailure to
 * mainHandler. The synchronous and Observable methods use execute() on whatever thread calls them
 * or subscribes. service, mainHandler and gson are the only shared state. The token is read again
 * for every request, so a login or logout takes effect on the next call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.JDTransferUrlInfo;
import com.app.bfb.entites.LastMonthIncome;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.UsersInfoV2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The network layer behind ApiFacade. Every request is a form POST to a path named after the
 * RemoteApi method, relative to the api_base_url string resource. The answer is parsed with Gson
 * into the type argument of the caller's ResponseCallback and delivered on the main thread.
 */
public class ApiHttpHelper implements RemoteApi {

    /**
     * Form key the saved access token travels under once logged in. Callers put their own "uid"
     * and "token", never this one.
     */
    public static final String TOKEN_KEY = "access_token";

    /**
     * code (flat answers) or meta.code (meta answers) the backend sends when the login has
     * expired. The body is still delivered to the caller.
     */
    public static final int CODE_LOGIN_EXPIRED = 401;

    /**
     * Retrofit contract for both kinds of request. encoded = true lets a path taken from
     * requestByName keep its slashes and percent escapes instead of having them escaped a second
     * time.
     */
    interface Service {
        @FormUrlEncoded
        @POST("{path}")
        Call<ResponseBody> post(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> fields);

        @Streaming
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    /**
     * Built once in the constructor; every request in this class goes through it.
     */
    private final Service service;
    /**
     * Bound to the main looper; every callback method on ResponseCallback and DownloadCallback is
     * invoked through this handler, never directly from the network thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only in read() for typed answers; String, Object and ResponseBody callbacks bypass it.
     */
    private final Gson gson = GsonHolder.getGson();

    /**
     * Reads the base URL once, so a change to the resource takes effect only for a new instance.
     * Retrofit rejects a base URL whose path does not end in '/', and relative paths such as
     * "fetchBanners" are resolved against it.
     */
    public ApiHttpHelper() {
        // Retrofit callbacks run on the OkHttp thread, so parsing and file writing stay off the
        // main thread on every platform; results are handed to the main thread by mainHandler.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MainApplication.instance.getString(R.string.api_base_url))
                .client(new OkHttpClient())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Runs the callback inline on the OkHttp dispatcher thread. On Android,
                        // Retrofit's default would be the main thread, which would put read() and
                        // the file copy in uploadFile there.
                        command.run();
                    }
                })
                .build();
        // Retrofit generates the Service implementation here; each post() or get() call on it
        // builds a fresh Call.
        service = retrofit.create(Service.class);
    }

    /**
     * The access token saved at login (secret C), or null when logged out.
     */
    private static String savedToken() {
        // A token is looked up only while credentials are saved; otherwise the request goes out
        // with just the caller's fields.
        String token = AppPreferences.hasSavedCredentials() ? AppPreferences.getSavedSecretC() : null;
        // An empty token is treated like no token. It is neither put into the form nor counted as
        // sentToken, so an answer to such a request cannot trigger ReLoginEvent.
        return token == null || token.length() == 0 ? null : token;
    }

    /**
     * Copies the caller's map (form fields can't carry null, so null values are left out) and adds
     * the saved token.
     */
    private static Map<String, String> fields(Map<String, String> params, String token) {
        // A new map for every request, so the caller's map is never changed and may be reused or
        // immutable.
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) fields.put(entry.getKey(), entry.getValue());
            }
        }
        // Added after the copy, so a caller entry under the same key is overwritten. Example:
        // params {uid="7", nick=null} with token "abc" give {uid="7", access_token="abc"}.
        if (token != null) fields.put(TOKEN_KEY, token);
        return fields;
    }

    /**
     * The type argument the anonymous callback class gives ResponseCallback, e.g.
     * BasicResult<List<TeamMemberInfo>>. A raw callback gives Object.
     */
    private static Type callbackType(Object callback) {
        // Walks up from the callback's own class because the generic ResponseCallback declaration
        // may sit on a superclass rather than on the anonymous class itself. The walk stops before
        // Object.
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // Copied into an ArrayList because Arrays.asList is fixed-size and the superclass is
            // appended next.
            List<Type> supers = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            // Covers ResponseCallback being extended as a class as well as implemented as an
            // interface.
            supers.add(c.getGenericSuperclass());
            for (Type t : supers) {
                // Only a parameterized ResponseCallback counts; a raw one (no type argument) is
                // skipped, so the loop ends at Object.class.
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ResponseCallback.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    // A type variable or wildcard (for example a callback declared inside a
                    // generic method as ResponseCallback<T>) gives Gson nothing to build. In that
                    // case the search goes on, and it ends with Object, which makes read() return
                    // the raw text.
                    if (arg instanceof Class || arg instanceof ParameterizedType) return arg;
                }
            }
        }
        return Object.class;
    }

    /**
     * Reads the body and parses it into type. String and raw callbacks get the text, ResponseBody
     * callbacks a copy of the body. Posts ReLoginEvent when a request that carried the token is
     * answered with CODE_LOGIN_EXPIRED.
     */
    private Object read(Response<ResponseBody> response, Type type, boolean sentToken) throws IOException {
        // Shared by the asynchronous and synchronous paths, so both fail with the same IOException
        // messages.
        ResponseBody body = response.body();
        // A non-2xx status or missing body becomes an IOException. Example: a 500 answer reaches
        // the callback's onFailure as "HTTP 500", never onSuccess.
        if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
        MediaType contentType = body.contentType();
        // string() consumes and closes the body, which is why a ResponseBody callback gets a new
        // body built from the text rather than the original.
        String text = body.string();
        // Checked before any conversion, so the event is posted even when parsing into the
        // callback type later fails. Requests sent without a token never post it.
        if (sentToken && isLoginExpired(text)) EventBus.getDefault().post(new ReLoginEvent());
        // Object is what callbackType returns for raw or unresolvable callbacks, so those callers
        // receive the text as a String.
        if (type == String.class || type == Object.class) return text;
        // Keeps the original content type so the copy can be decoded like the response.
        if (type == ResponseBody.class) return ResponseBody.create(contentType, text);
        Object result;
        try {
            // Gson signals malformed or mismatched JSON with runtime exceptions. Wrapping them as
            // IOException lets post() report them through onFailure and executeOrNull turn them
            // into null.
            result = gson.fromJson(text, type);
        } catch (RuntimeException e) {
            throw new IOException("unreadable answer", e);
        }
        // Gson returns null for empty text; treating that as a failure guarantees onSuccess and
        // execute() never hand out null.
        if (result == null) throw new IOException("empty answer");
        return result;
    }

    /**
     * Never throws: text that is not JSON, or JSON that is not an object, counts as not expired.
     */
    private static boolean isLoginExpired(String text) {
        try {
            JsonElement element = new JsonParser().parse(text);
            if (!element.isJsonObject()) return false;
            JsonObject object = element.getAsJsonObject();
            JsonElement code = object.get("code");
            // meta.code is consulted only when there is no top-level code. An object with
            // "code":200 and "meta":{"code":401} is therefore not expired.
            if (code == null && object.get("meta") != null && object.get("meta").isJsonObject()) {
                code = object.getAsJsonObject("meta").get("code");
            }
            // Compared as strings, so {"code":401} and {"meta":{"code":"401"}} both match.
            // {"code":401.0} gives "401.0" and does not match, and a non-primitive code such as an
            // object never matches.
            return code != null && code.isJsonPrimitive() && String.valueOf(CODE_LOGIN_EXPIRED).equals(code.getAsString());
        } catch (RuntimeException e) {
            // Parse errors from JsonParser are runtime exceptions; they are swallowed here so the
            // expiry check cannot break delivery of the body.
            return false;
        }
    }

    /**
     * Used by post() for both transport errors and read() failures, so the callback sees both on
     * the main thread in the same way.
     */
    private void deliverFailure(final Call call, final ResponseCallback callback, final Throwable t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, t);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Call post(String path, Map<String, String> params, final ResponseCallback callback) {
        // Read at request time, not construction time, so a token saved by a login answer is used
        // by the very next request.
        final String token = savedToken();
        // Resolved before enqueuing because the callback type fixes how read() parses the body on
        // the network thread.
        final Type type = callbackType(callback);
        Call<ResponseBody> call = service.post(path, fields(params, token));
        // Returns at once; the outcome arrives later in one of the two methods below, which run on
        // the OkHttp thread because of the inline executor.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                final Object result;
                try {
                    // token != null tells read() whether this request carried the token and so may
                    // trigger ReLoginEvent.
                    result = read(response, type, token != null);
                } catch (IOException e) {
                    // Returning here keeps a failed answer from also producing onSuccess; each
                    // request ends in exactly one of the two callbacks.
                    deliverFailure(call, callback, e);
                    return;
                }
                // The result is final and fully parsed before it crosses to the main thread, so
                // the callback never touches the network thread's state.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors arrive here, and so does cancellation through the returned Call,
                // which Retrofit reports as a failure.
                deliverFailure(call, callback, t);
            }
        });
        // Returned so the caller can cancel the request, for example when its screen closes.
        return call;
    }

    /**
     * Runs the request on the calling thread; used by the synchronous and Observable methods.
     */
    @SuppressWarnings("unchecked")
    private <T> T execute(String path, Map<String, String> params, Class<T> type) throws IOException {
        // Blocks the calling thread for the whole round trip and parse; on Android this must not
        // be the main thread.
        String token = savedToken();
        // The cast is unchecked but holds for every caller here, since read() returns the text for
        // String.class and a Gson object of exactly type otherwise.
        return (T) read(service.post(path, fields(params, token)).execute(), type, token != null);
    }

    /**
     * Collapses every IOException (network, HTTP status, unreadable or empty answer) into null.
     * Other exceptions still propagate.
     */
    private <T> T executeOrNull(String path, Map<String, String> params, Class<T> type) {
        try {
            return execute(path, params, type);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public JDTransferUrlInfo requestSummary(Map<String, String> params) {
        // Synchronous: the caller's thread does the request, and null means any failure, so
        // callers must null-check.
        return executeOrNull("requestSummary", params, JDTransferUrlInfo.class);
    }

    @Override
    public PTUrlInfo requestPtInfo(Map<String, String> params) {
        return executeOrNull("requestPtInfo", params, PTUrlInfo.class);
    }

    @Override
    public TaoCommandInfo requestTaoCommand(Map<String, String> params) {
        return executeOrNull("requestTaoCommand", params, TaoCommandInfo.class);
    }

    @Override
    public Observable<UsersInfoV2> observeUserInfo(final Map<String, String> params) {
        // fromCallable defers the request until subscription and runs it on whatever scheduler the
        // subscriber picks. An IOException from execute() arrives as onError, and execute() never
        // returns null, which RxJava 2 would reject.
        return Observable.fromCallable(new Callable<UsersInfoV2>() {
            @Override
            public UsersInfoV2 call() throws Exception {
                return execute("observeUserInfo", params, UsersInfoV2.class);
            }
        });
    }

    @Override
    public Observable<LastMonthIncome> observeLastMonthIncome() {
        return Observable.fromCallable(new Callable<LastMonthIncome>() {
            @Override
            public LastMonthIncome call() throws Exception {
                // No form of its own; the request carries only the saved token, if there is one.
                return execute("observeLastMonthIncome", null, LastMonthIncome.class);
            }
        });
    }

    /**
     * method names the request: its path is the request path and the values of a query string
     * after it (e.g. "fetchTaoDetailImages?pid=1") go into the form.
     */
    @Override
    public Call requestByName(String method, ResponseCallback callback) {
        // The dummy absolute base exists only so HttpUrl can split method into a path and a query.
        // Example: "fetchTaoDetailImages?pid=1" resolves to path "/fetchTaoDetailImages" with
        // query pid=1.
        HttpUrl url = HttpUrl.get("http://localhost/").resolve(method);
        Map<String, String> params = new HashMap<>();
        // queryParameter returns the first value of a repeated name, so "a=1&a=2" sends a=1. A
        // bare name such as "?flag" maps to null, which fields() then drops.
        for (String name : url.queryParameterNames()) params.put(name, url.queryParameter(name));
        // substring(1) strips the leading "/" that encodedPath always has, giving a path relative
        // to the base URL. Because it stays percent-encoded, it matches the encoded = true path
        // parameter.
        return post(url.encodedPath().substring(1), params, callback);
    }

    /**
     * Despite its name this downloads: url is fetched as is (not relative to the base URL) and
     * stored as body/type, that is directory/file name.
     */
    @Override
    public void uploadFile(String url, final String body, final String type, final DownloadCallback callback) {
        // Runs on the OkHttp thread like post(), so the whole copy to disk happens off the main
        // thread.
        service.get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody responseBody = response.body();
                    if (!response.isSuccessful() || responseBody == null) throw new IOException("HTTP " + response.code());
                    // The result of mkdirs is not checked. If the directory is still missing, the
                    // FileOutputStream below fails and the failure reaches callback.onFailure.
                    File dir = new File(body);
                    dir.mkdirs();
                    // An existing file with this name is overwritten from its start.
                    final File file = new File(dir, type);
                    // -1 when the server sends no length; percent then stays 0 for the whole
                    // download.
                    long total = responseBody.contentLength();
                    long done = 0;
                    // Starts below any real percent, so the first chunk always posts a progress
                    // value, even 0.
                    int shown = -1;
                    InputStream in = responseBody.byteStream();
                    OutputStream out;
                    try {
                        // Opened separately so that, if the file cannot be created, the body is
                        // closed here; the finally block below is not yet in force.
                        out = new FileOutputStream(file);
                    } catch (IOException e) {
                        responseBody.close();
                        throw e;
                    }
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // done * 100 is computed in long, so large files cannot overflow.
                            // Example: total 20000 gives 40 after the first 8192 bytes, then 81,
                            // then 100.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posting only on a change caps progress posts at 101 however many
                            // chunks arrive.
                            if (percent != shown) {
                                shown = percent;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(percent);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Closed before onDownloaded is posted, so the callback always sees the
                        // complete, flushed file.
                        out.close();
                        responseBody.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloaded(file);
                        }
                    });
                } catch (final IOException e) {
                    // Reuses the failure path below, so HTTP errors, disk errors and network
                    // errors all reach the same callback method on the main thread.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                // call and t are final because the Runnable runs later on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, t);
                    }
                });
            }
        });
    }

    @Override
    public Call loginByMobile(Map<String, String> formBody, ResponseCallback callback) {
        // Each method from here on only binds a path equal to its own name; the form, token
        // handling, parsing and threading all come from post().
        return post("loginByMobile", formBody, callback);
    }

    @Override
    public Call loginByPassword(Map<String, String> formBody, ResponseCallback callback) {
        // If a token is still saved from an earlier session, it is sent along with the login form.
        return post("loginByPassword", formBody, callback);
    }

    @Override
    public Call loginByWechatQq(Map<String, String> formBody, ResponseCallback callback) {
        return post("loginByWechatQq", formBody, callback);
    }

    @Override
    public Call requestDefault(ResponseCallback callback) {
        // A null form is allowed; fields() then sends just the saved token, or an empty form when
        // logged out.
        return post("requestDefault", null, callback);
    }

    @Override
    public Call sendVerifyCode(Map<String, String> formBody, ResponseCallback callback) {
        return post("sendVerifyCode", formBody, callback);
    }

    @Override
    public Call checkSmsCode(Map<String, String> formBody, ResponseCallback callback) {
        return post("checkSmsCode", formBody, callback);
    }

    @Override
    public Call sendSmsWithParams(Map<String, String> formBody, ResponseCallback callback) {
        return post("sendSmsWithParams", formBody, callback);
    }

    @Override
    public Call sendSms(ResponseCallback callback) {
        return post("sendSms", null, callback);
    }

    @Override
    public Call verifySmsCode(Map<String, String> formBody, ResponseCallback callback) {
        return post("verifySmsCode", formBody, callback);
    }

    @Override
    public Call checkBinding(Map<String, String> formBody, ResponseCallback callback) {
        return post("checkBinding", formBody, callback);
    }

    @Override
    public Call bindQuickLogin(Map<String, String> formBody, ResponseCallback callback) {
        return post("bindQuickLogin", formBody, callback);
    }

    @Override
    public Call fetchUserInfo(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchUserInfo", formBody, callback);
    }

    @Override
    public Call transferJd(Map<String, String> formBody, ResponseCallback callback) {
        return post("transferJd", formBody, callback);
    }

    @Override
    public Call fetchPtGoodsInfo(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchPtGoodsInfo", formBody, callback);
    }

    @Override
    public Call fetchUsersInfo(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchUsersInfo", formBody, callback);
    }

    /**
     * Callback-based like its neighbours; the server path is the method name, not the one
     * observeUserInfo uses.
     */
    @Override
    public Call fetchUsersInfoRx(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchUsersInfoRx", formBody, callback);
    }

    @Override
    public Call fetchTaoImg(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchTaoImg", formBody, callback);
    }

    @Override
    public Call fetchJdCarousel(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchJdCarousel", formBody, callback);
    }

    @Override
    public Call fetchJdGoodsDetail(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchJdGoodsDetail", formBody, callback);
    }

    @Override
    public Call fetchJdDetailImages(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchJdDetailImages", formBody, callback);
    }

    @Override
    public Call fetchWithdrawList(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchWithdrawList", formBody, callback);
    }

    @Override
    public Call forgotPassword(Map<String, String> formBody, ResponseCallback callback) {
        return post("forgotPassword", formBody, callback);
    }

    @Override
    public Call fetchPddUrl(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchPddUrl", formBody, callback);
    }

    @Override
    public Call fetchHomeTypeSetting(ResponseCallback callback) {
        return post("fetchHomeTypeSetting", null, callback);
    }

    @Override
    public Call fetchActiveSlides(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchActiveSlides", formBody, callback);
    }

    @Override
    public Call fetchBanners(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchBanners", formBody, callback);
    }

    @Override
    public Call transformUrl(Map<String, String> formBody, ResponseCallback callback) {
        return post("transformUrl", formBody, callback);
    }

    @Override
    public Call fetchVersion(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchVersion", formBody, callback);
    }

    @Override
    public Call fetchSettingUrl(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchSettingUrl", formBody, callback);
    }

    @Override
    public Call fetchInforms(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchInforms", formBody, callback);
    }

    @Override
    public Call saveLoginTime(ResponseCallback callback) {
        // No form of its own, so only the saved token, when present, tells the server whose login
        // time this is.
        return post("saveLoginTime", null, callback);
    }

    @Override
    public Call fetchNotices(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchNotices", formBody, callback);
    }

    @Override
    public Call fetchPddPoint(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchPddPoint", formBody, callback);
    }

    @Override
    public Call submitWithdraw(Map<String, String> formBody, ResponseCallback callback) {
        return post("submitWithdraw", formBody, callback);
    }

    @Override
    public Call fetchTaoOrders(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchTaoOrders", formBody, callback);
    }

    @Override
    public Call fetchJdOrders(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchJdOrders", formBody, callback);
    }

    @Override
    public Call fetchPddOrders(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchPddOrders", formBody, callback);
    }

    @Override
    public Call searchOrder(Map<String, String> formBody, ResponseCallback callback) {
        return post("searchOrder", formBody, callback);
    }

    @Override
    public Call fetchShareUrl(ResponseCallback callback) {
        return post("fetchShareUrl", null, callback);
    }

    @Override
    public Call fetchPoints(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchPoints", formBody, callback);
    }

    @Override
    public Call fetchAllOrders(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchAllOrders", formBody, callback);
    }

    @Override
    public Call searchTaobao(Map<String, String> formBody, ResponseCallback callback) {
        return post("searchTaobao", formBody, callback);
    }

    @Override
    public Call searchAlimama(Map<String, String> formBody, ResponseCallback callback) {
        return post("searchAlimama", formBody, callback);
    }

    @Override
    public Call fetchForbiddenWords(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchForbiddenWords", formBody, callback);
    }

    @Override
    public Call fetchClaimList(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchClaimList", formBody, callback);
    }

    @Override
    public Call claimOrder(Map<String, String> formBody, ResponseCallback callback) {
        return post("claimOrder", formBody, callback);
    }

    @Override
    public Call searchPdd(Map<String, String> formBody, ResponseCallback callback) {
        return post("searchPdd", formBody, callback);
    }

    @Override
    public Call fetchTaoReturn(ResponseCallback callback) {
        return post("fetchTaoReturn", null, callback);
    }

    @Override
    public Call checkTaoAuth(ResponseCallback callback) {
        return post("checkTaoAuth", null, callback);
    }

    @Override
    public Call searchJd(Map<String, String> formBody, ResponseCallback callback) {
        return post("searchJd", formBody, callback);
    }

    @Override
    public Call searchJdCookie(Map<String, String> formBody, ResponseCallback callback) {
        return post("searchJdCookie", formBody, callback);
    }

    @Override
    public Call fetchLastMonthIncome(ResponseCallback callback) {
        // A path separate from observeLastMonthIncome and fetchLastMonthIncomeRx; here the answer
        // type comes from the callback, not from LastMonthIncome.class.
        return post("fetchLastMonthIncome", null, callback);
    }

    @Override
    public Call searchAlimamaCookie(Map<String, String> formBody, ResponseCallback callback) {
        return post("searchAlimamaCookie", formBody, callback);
    }

    @Override
    public Call addSpecial(Map<String, String> formBody, ResponseCallback callback) {
        return post("addSpecial", formBody, callback);
    }

    @Override
    public Call fetchTaoCommand(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchTaoCommand", formBody, callback);
    }

    @Override
    public Call fetchGoods(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchGoods", formBody, callback);
    }

    @Override
    public Call fetchMallClassify(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchMallClassify", formBody, callback);
    }

    @Override
    public Call fetchFriendsCircle(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchFriendsCircle", formBody, callback);
    }

    @Override
    public Call fetchTeamManage(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchTeamManage", formBody, callback);
    }

    @Override
    public Call fetchFriendsCircleSubordinates(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchFriendsCircleSubordinates", formBody, callback);
    }

    @Override
    public Call fetchTeamMember(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchTeamMember", formBody, callback);
    }

    @Override
    public Call fetchCommunityItems(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchCommunityItems", formBody, callback);
    }

    @Override
    public Call fetchCommunityTabs(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchCommunityTabs", formBody, callback);
    }

    @Override
    public Call fetchCommunityItemList(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchCommunityItemList", formBody, callback);
    }

    @Override
    public Call fetchFaddishGoods(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchFaddishGoods", formBody, callback);
    }

    @Override
    public Call updateTjr(Map<String, String> formBody, ResponseCallback callback) {
        return post("updateTjr", formBody, callback);
    }

    @Override
    public Call fetchLastMonthIncomeRx(ResponseCallback callback) {
        return post("fetchLastMonthIncomeRx", null, callback);
    }

    @Override
    public Call registerTjrByMobile(Map<String, String> formBody, ResponseCallback callback) {
        return post("registerTjrByMobile", formBody, callback);
    }

    @Override
    public Call checkTjr(Map<String, String> formBody, ResponseCallback callback) {
        return post("checkTjr", formBody, callback);
    }

    @Override
    public Call bindMobile(Map<String, String> formBody, ResponseCallback callback) {
        return post("bindMobile", formBody, callback);
    }

    @Override
    public Call fetchBalanceDetails(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchBalanceDetails", formBody, callback);
    }

    @Override
    public Call fetchTeamSummary(ResponseCallback callback) {
        return post("fetchTeamSummary", null, callback);
    }

    @Override
    public Call fetchEarnings(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchEarnings", formBody, callback);
    }

    @Override
    public Call fetchFlashSale(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchFlashSale", formBody, callback);
    }

    @Override
    public Call changeMsgType(Map<String, String> formBody, ResponseCallback callback) {
        return post("changeMsgType", formBody, callback);
    }

    @Override
    public Call fetchLastMonthIncomeDetail(ResponseCallback callback) {
        return post("fetchLastMonthIncomeDetail", null, callback);
    }

    @Override
    public Call fetchIncomeDetails(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchIncomeDetails", formBody, callback);
    }

    @Override
    public Call fetchPersonalCenterText(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchPersonalCenterText", formBody, callback);
    }

    @Override
    public Call fetchRecommend(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchRecommend", formBody, callback);
    }

    @Override
    public Call searchIncome(Map<String, String> formBody, ResponseCallback callback) {
        return post("searchIncome", formBody, callback);
    }

    @Override
    public Call fetchTeamSublist(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchTeamSublist", formBody, callback);
    }

    @Override
    public Call fetchConfiguration(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchConfiguration", formBody, callback);
    }

    @Override
    public Call modifyUserInfo(Map<String, String> formBody, ResponseCallback callback) {
        // Null values in formBody are dropped by fields(), so a field cannot be sent as an
        // explicit empty-by-null value; callers must pass a string.
        return post("modifyUserInfo", formBody, callback);
    }

    @Override
    public Call fetchTeamMemberDetail(Map<String, String> formBody, ResponseCallback callback) {
        return post("fetchTeamMemberDetail", formBody, callback);
    }

    @Override
    public Call fetchMonthlyIncome(Map<String, String> formBody, ResponseCallback callback) {
        // The path string must match the server route exactly. Renaming the method without keeping
        // this literal would send the request to a different path.
        return post("fetchMonthlyIncome", formBody, callback);
    }
}
