/*
 * Acts as one entry point that forwards LocalStore and RemoteApi calls to two delegates created in
 * init, so callers hold one object for both the on-device store and the network requests. Nearly
 * every method is a one-line pass-through. The exceptions are the map-taking observeUserInfo and
 * getUserInfo. observeUserInfo zips the user-info and last-month-income streams and copies the
 * income figures into the user record. getUserInfo picks local, remote or a concatenation of both
 * by FetchOptions.mode, and can write remote results back to the local store. The shared instance
 * is built eagerly, but its delegates stay null until init runs, so init must come before any
 * other call.
 */
package unnamed;

import android.content.Context;

import com.app.bfb.entites.JDTransferUrlInfo;
import com.app.bfb.entites.LastMonthIncome;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.UsersInfoV2;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 用于请求
 * */
public class ApiFacade implements LocalStore, RemoteApi {
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Returns the one instance created at class initialisation. It is usable only after init has
     * been called on it; until then both delegates are null and each forwarding method throws
     * NullPointerException.
     */
    public static ApiFacade getInstance() {
        return instance;
    }

    /**
     * Created in the static initializer, so getInstance never returns null even though this field
     * is declared after that method.
     */
    private static ApiFacade instance = new ApiFacade();

    /**
     * Backs every LocalStore method, including the cached user info that getUserInfo reads and
     * writes; it is assigned only in init.
     */
    private LocalStore localStore;

    /**
     * Backs every RemoteApi method; observeUserInfo(Map) calls it twice, once for each stream it
     * zips.
     */
    private RemoteApi remoteApi;

    /**
     * Private, so the shared instance is the only one; it leaves both delegates null.
     */
    private ApiFacade() {}

    /**
     * Builds a fresh LocalHistoryStore from the given Context and a fresh ApiHttpHelper. Calling
     * it again replaces both delegates, so whatever the old ones held is no longer reached through
     * this facade.
     */
    public void init(Context application) {
        localStore = new LocalHistoryStore(application);
        remoteApi = new ApiHttpHelper();
    }

    @Override
    public boolean containsKey(String value) {
        // This and the other key methods down to getKeysD pass straight to the local store; the
        // facade keeps no copy of their contents and adds no checks.
        return localStore.containsKey(value);
    }

    @Override
    public void removeKeyA(String value) {
        localStore.removeKeyA(value);
    }

    @Override
    public void clearAll() {
        localStore.clearAll();
    }

    @Override
    public List<String> getKeysA() {
        return localStore.getKeysA();
    }

    @Override
    public boolean containsKeyB(String value) {
        return localStore.containsKeyB(value);
    }

    @Override
    public void removeKeyB(String value) {
        localStore.removeKeyB(value);
    }

    @Override
    public void clearB() {
        localStore.clearB();
    }

    @Override
    public List<String> getKeysB() {
        return localStore.getKeysB();
    }

    @Override
    public boolean containsKeyC(String value) {
        return localStore.containsKeyC(value);
    }

    @Override
    public void removeKeyC(String value) {
        localStore.removeKeyC(value);
    }

    @Override
    public void clearC() {
        localStore.clearC();
    }

    @Override
    public List<String> getKeysC() {
        return localStore.getKeysC();
    }

    @Override
    public boolean containsKeyD(String value) {
        return localStore.containsKeyD(value);
    }

    @Override
    public void removeKeyD(String value) {
        localStore.removeKeyD(value);
    }

    @Override
    public void clearD() {
        localStore.clearD();
    }

    @Override
    public List<String> getKeysD() {
        return localStore.getKeysD();
    }

    /**
     * Local source: the stored user info, with no network involved; getUserInfo uses it for modes
     * 1, 3 and 4.
     */
    @Override
    public Observable<UsersInfoV2> observeUserInfo() {
        return localStore.observeUserInfo();
    }

    /**
     * The options are handed through as well, so the local store sees the same mode and
     * updateCache values that led getUserInfo to save.
     */
    @Override
    public void saveUserInfo(UsersInfoV2 value, FetchOptions options) {
        localStore.saveUserInfo(value, options);
    }

    /**
     * Like the other Call-returning methods below, this forwards params and callback unchanged and
     * returns whatever Call the remote helper gives back; the facade adds no parameters, headers
     * or error handling of its own.
     */
    @Override
    public Call loginByMobile(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.loginByMobile(params, callback);
    }

    @Override
    public Call loginByPassword(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.loginByPassword(params, callback);
    }

    @Override
    public Call loginByWechatQq(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.loginByWechatQq(params, callback);
    }

    @Override
    public Call requestDefault(ResponseCallback callback) {
        return remoteApi.requestDefault(callback);
    }

    @Override
    public Call sendVerifyCode(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.sendVerifyCode(params, callback);
    }

    @Override
    public Call checkSmsCode(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.checkSmsCode(params, callback);
    }

    @Override
    public Call sendSmsWithParams(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.sendSmsWithParams(params, callback);
    }

    @Override
    public Call sendSms(ResponseCallback callback) {
        return remoteApi.sendSms(callback);
    }

    @Override
    public Call verifySmsCode(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.verifySmsCode(params, callback);
    }

    @Override
    public Call checkBinding(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.checkBinding(params, callback);
    }

    @Override
    public Call bindQuickLogin(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.bindQuickLogin(params, callback);
    }

    /**
     * Its result is neither merged with income figures nor cached by the facade, unlike the path
     * through getUserInfo.
     */
    @Override
    public Call fetchUserInfo(Map<String, String> pramas, ResponseCallback callback) {
        return remoteApi.fetchUserInfo(pramas, callback);
    }

    @Override
    public Call transferJd(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.transferJd(params, callback);
    }

    /**
     * 原始方式获取的网络请求
     * */

    @Override
    public JDTransferUrlInfo requestSummary(Map<String, String> params) {
        // Returns the parsed result as its value rather than through a callback, so there is no
        // Call to keep or cancel.
        return remoteApi.requestSummary(params);
    }

    @Override
    public Call fetchPtGoodsInfo(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchPtGoodsInfo(params, callback);
    }

    @Override
    public Call fetchUsersInfo(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchUsersInfo(params, callback);
    }

    /**
     * Combines two remote requests into one user record. Zip pairs the first emission of each
     * stream, so the result emits only once both have answered. If either stream errors, the
     * result errors; if either completes without an item, the result completes empty.
     */
    @Override
    public Observable<UsersInfoV2> observeUserInfo(Map<String, String> pramas) {

        // This calls the remote overload directly, while the no-argument observeUserInfo reads the
        // local store.
        Observable<UsersInfoV2> observable1 = remoteApi.observeUserInfo(pramas);
        Observable<LastMonthIncome> observable2 = remoteApi.observeLastMonthIncome();

        // The combiner mutates and returns the same UsersInfoV2 it received rather than building a
        // new one.
        return Observable.zip(observable1, observable2, new BiFunction<UsersInfoV2, LastMonthIncome, UsersInfoV2>() {
            @Override
            public UsersInfoV2 apply(UsersInfoV2 usersInfoV2, LastMonthIncome lastMonthIncome) throws Exception {
                // A user response whose code is not 200 passes through untouched and its data is
                // never read; when the code is 200, data must be non-null or the assignments below
                // throw.
                if (usersInfoV2.code == 200) {
                    // The income data is read only for a 200 income code, so for any other code it
                    // may be null without harm.
                    if (lastMonthIncome.code == 200) {
                        usersInfoV2.data.today_estimate = lastMonthIncome.data.today_estimate;
                        usersInfoV2.data.month_estimate = lastMonthIncome.data.month_estimate;
                        // Field names differ here: the income record's money lands in
                        // last_month_money.
                        usersInfoV2.data.last_month_money = lastMonthIncome.data.money;
                        usersInfoV2.data.last_month = lastMonthIncome.data.last_month;
                        usersInfoV2.data.yesterday_estimate = lastMonthIncome.data.yesterday_estimate;
                        usersInfoV2.data.last_month_estimate = lastMonthIncome.data.last_month_estimate;
                    } else {
                        // A failed income request still lets the user record through, showing zero
                        // figures instead of an error. For example, user code 200 with income code
                        // 500 gives today_estimate "0" and last_month "", while the rest of the
                        // user data stays as the server sent it.
                        usersInfoV2.data.today_estimate = "0";
                        usersInfoV2.data.month_estimate = "0";
                        usersInfoV2.data.last_month_money = "0";
                        // last_month gets an empty string, not "0" like the other five fields.
                        usersInfoV2.data.last_month = "";
                        usersInfoV2.data.yesterday_estimate = "0";
                        usersInfoV2.data.last_month_estimate = "0";
                    }
                }
                return usersInfoV2;
            }
        });
    }

    /**
     * 按mode获取用户信息：1只取本地，3本地后接服务端，4本地与服务端取先到的一个，其他只取服务端
     * */
    public Observable<UsersInfoV2> getUserInfo(final FetchOptions options, Map<String, String> params) {
        // Dispatch traced per value: 1 returns the local stream alone; 3 returns local then
        // remote; 4 returns local then remote, cut to one item; any other value, including the
        // builder default 2, returns remote alone.
        int mode = options.mode;
        if (mode != 1) {
            if (mode != 3) {
                if (mode != 4) {
                    // The remote path goes through this class's zipped observeUserInfo(params), so
                    // items already carry the income figures before they are saved.
                    return observeUserInfo(params).map(new Function<UsersInfoV2, UsersInfoV2>() {
                        @Override
                        public UsersInfoV2 apply(UsersInfoV2 usersInfoV2) throws Exception {
                            // Saving runs inside map, once per emitted item on the emitting
                            // thread, before the item reaches the subscriber. Any nonzero
                            // updateCache triggers it, e.g. 1 or -1. A record with a non-200 code
                            // is saved too, since no code check is made here.
                            if (options.updateCache != 0) {
                                saveUserInfo(usersInfoV2, options);
                            }
                            return usersInfoV2;
                        }
                    });
                }
                // concat subscribes to the remote stream only after the local one completes, and
                // take(1) ends at the first item. If the local stream emits, that item is the
                // result and the remote stream is never subscribed. Only a local stream that
                // completes empty lets the remote value, and its save, through.
                return Observable.concat(observeUserInfo(), observeUserInfo(params).map(new Function<UsersInfoV2, UsersInfoV2>() {
                    @Override
                    public UsersInfoV2 apply(UsersInfoV2 usersInfoV2) throws Exception {
                        if (options.updateCache != 0) {
                            saveUserInfo(usersInfoV2, options);
                        }
                        return usersInfoV2;
                    }
                })).take(1L);
            }
            // Every local item is emitted first, then the remote ones, so a subscriber may see
            // cached data followed by fresh data. An error from the local stream ends the sequence
            // before the remote stream is subscribed.
            return Observable.concat(observeUserInfo(), observeUserInfo(params).map(new Function<UsersInfoV2, UsersInfoV2>() {
                @Override
                public UsersInfoV2 apply(UsersInfoV2 usersInfoV2) throws Exception {
                    if (options.updateCache != 0) {
                        saveUserInfo(usersInfoV2, options);
                    }
                    return usersInfoV2;
                }
            }));
        }
        // Mode 1 never touches the network and never saves, whatever updateCache says.
        return observeUserInfo();
    }

    @Override
    public Call fetchUsersInfoRx(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchUsersInfoRx(params, callback);
    }

    @Override
    public Call fetchTaoImg(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchTaoImg(params, callback);
    }

    @Override
    public Call fetchJdCarousel(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchJdCarousel(params, callback);
    }

    @Override
    public Call fetchJdGoodsDetail(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchJdGoodsDetail(params, callback);
    }

    @Override
    public Call fetchJdDetailImages(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchJdDetailImages(params, callback);
    }

    @Override
    public Call fetchWithdrawList(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchWithdrawList(params, callback);
    }

    @Override
    public Call forgotPassword(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.forgotPassword(params, callback);
    }

    /**
     * 原始方式获取的网络请求
     * */

    @Override
    public PTUrlInfo requestPtInfo(Map<String, String> params) {
        // Like requestSummary, this gives back a parsed value with no callback or Call.
        return remoteApi.requestPtInfo(params);
    }

    @Override
    public Call fetchPddUrl(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchPddUrl(params, callback);
    }

    @Override
    public Call fetchHomeTypeSetting(ResponseCallback callback) {
        return remoteApi.fetchHomeTypeSetting(callback);
    }

    @Override
    public Call fetchActiveSlides(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchActiveSlides(params, callback);
    }

    @Override
    public Call fetchBanners(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchBanners(params, callback);
    }

    @Override
    public Call transformUrl(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.transformUrl(params, callback);
    }

    @Override
    public Call fetchVersion(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchVersion(params, callback);
    }

    @Override
    public Call fetchSettingUrl(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchSettingUrl(params, callback);
    }

    @Override
    public Call fetchInforms(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchInforms(params, callback);
    }

    @Override
    public Call saveLoginTime(ResponseCallback callback) {
        return remoteApi.saveLoginTime(callback);
    }

    @Override
    public Call fetchNotices(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchNotices(params, callback);
    }

    @Override
    public Call fetchPddPoint(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchPddPoint(params, callback);
    }

    @Override
    public Call submitWithdraw(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.submitWithdraw(params, callback);
    }

    @Override
    public Call fetchTaoOrders(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchTaoOrders(params, callback);
    }

    @Override
    public Call fetchJdOrders(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchJdOrders(params, callback);
    }

    @Override
    public Call fetchPddOrders(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchPddOrders(params, callback);
    }

    @Override
    public Call searchOrder(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.searchOrder(params, callback);
    }

    @Override
    public Call fetchShareUrl(ResponseCallback callback) {
        return remoteApi.fetchShareUrl(callback);
    }

    @Override
    public Call fetchPoints(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchPoints(params, callback);
    }

    @Override
    public Call fetchAllOrders(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchAllOrders(params, callback);
    }

    @Override
    public Call searchTaobao(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.searchTaobao(params, callback);
    }

    @Override
    public Call searchAlimama(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.searchAlimama(params, callback);
    }

    @Override
    public Call fetchForbiddenWords(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchForbiddenWords(params, callback);
    }

    @Override
    public Call fetchClaimList(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchClaimList(params, callback);
    }

    @Override
    public Call claimOrder(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.claimOrder(params, callback);
    }

    @Override
    public Call searchPdd(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.searchPdd(params, callback);
    }

    @Override
    public Call fetchTaoReturn(ResponseCallback callback) {
        return remoteApi.fetchTaoReturn(callback);
    }

    /**
     * The only Call-returning request that takes a string in place of a form map; the string is
     * forwarded unchanged.
     */
    @Override
    public Call requestByName(String method, ResponseCallback callback) {
        return remoteApi.requestByName(method, callback);
    }

    @Override
    public Call checkTaoAuth(ResponseCallback callback) {
        return remoteApi.checkTaoAuth(callback);
    }

    @Override
    public Call searchJd(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.searchJd(params, callback);
    }

    @Override
    public Call searchJdCookie(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.searchJdCookie(params, callback);
    }

    /**
     * 原始方式获取的网络请求
     * */

    @Override
    public TaoCommandInfo requestTaoCommand(Map<String, String> params) {
        // The third direct-value request, again returning its parsed type instead of a Call.
        return remoteApi.requestTaoCommand(params);
    }

    /**
     * The callback form of an income request; unlike observeLastMonthIncome's stream inside
     * observeUserInfo(Map), its result is not merged into user info by the facade.
     */
    @Override
    public Call fetchLastMonthIncome(ResponseCallback callback) {
        return remoteApi.fetchLastMonthIncome(callback);
    }

    @Override
    public Call searchAlimamaCookie(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.searchAlimamaCookie(params, callback);
    }

    @Override
    public Call addSpecial(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.addSpecial(params, callback);
    }

    @Override
    public Call fetchTaoCommand(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchTaoCommand(params, callback);
    }

    @Override
    public Call fetchGoods(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchGoods(params, callback);
    }

    @Override
    public Call fetchMallClassify(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchMallClassify(params, callback);
    }

    @Override
    public Call fetchFriendsCircle(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchFriendsCircle(params, callback);
    }

    @Override
    public Call fetchTeamManage(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchTeamManage(params, callback);
    }

    @Override
    public Call fetchFriendsCircleSubordinates(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchFriendsCircleSubordinates(params, callback);
    }

    @Override
    public Call fetchTeamMember(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchTeamMember(params, callback);
    }

    @Override
    public Call fetchCommunityItems(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchCommunityItems(params, callback);
    }

    @Override
    public Call fetchCommunityTabs(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchCommunityTabs(params, callback);
    }

    @Override
    public Call fetchCommunityItemList(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchCommunityItemList(params, callback);
    }

    @Override
    public Call fetchFaddishGoods(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchFaddishGoods(params, callback);
    }

    @Override
    public Call updateTjr(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.updateTjr(params, callback);
    }

    @Override
    public Call fetchLastMonthIncomeRx(ResponseCallback callback) {
        return remoteApi.fetchLastMonthIncomeRx(callback);
    }

    @Override
    public Call registerTjrByMobile(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.registerTjrByMobile(params, callback);
    }

    @Override
    public Call checkTjr(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.checkTjr(params, callback);
    }

    @Override
    public Call bindMobile(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.bindMobile(params, callback);
    }

    @Override
    public Call fetchBalanceDetails(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchBalanceDetails(params, callback);
    }

    @Override
    public Call fetchTeamSummary(ResponseCallback callback) {
        return remoteApi.fetchTeamSummary(callback);
    }

    /**
     * The raw income stream, not merged into anything. observeUserInfo(Map) gets its own stream
     * from the remote helper rather than calling this method.
     */
    @Override
    public Observable<LastMonthIncome> observeLastMonthIncome() {
        return remoteApi.observeLastMonthIncome();
    }

    @Override
    public Call fetchEarnings(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchEarnings(params, callback);
    }

    @Override
    public Call fetchFlashSale(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchFlashSale(params, callback);
    }

    @Override
    public Call changeMsgType(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.changeMsgType(params, callback);
    }

    @Override
    public Call fetchLastMonthIncomeDetail(ResponseCallback callback) {
        return remoteApi.fetchLastMonthIncomeDetail(callback);
    }

    @Override
    public Call fetchIncomeDetails(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchIncomeDetails(params, callback);
    }

    @Override
    public Call fetchPersonalCenterText(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchPersonalCenterText(params, callback);
    }

    @Override
    public Call fetchRecommend(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchRecommend(params, callback);
    }

    /**
     * Returns nothing, so unlike the Call-returning methods the caller gets no handle to the
     * request back; any outcome comes through the DownloadCallback.
     */
    @Override
    public void uploadFile(String url, String body, String type, DownloadCallback callback) {
        remoteApi.uploadFile(url, body, type, callback);
    }

    @Override
    public Call searchIncome(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.searchIncome(params, callback);
    }

    @Override
    public Call fetchTeamSublist(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchTeamSublist(params, callback);
    }

    @Override
    public Call fetchConfiguration(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchConfiguration(params, callback);
    }

    /**
     * The facade does not write this change into the local user cache, so a later getUserInfo with
     * mode 1 still returns whatever was last saved.
     */
    @Override
    public Call modifyUserInfo(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.modifyUserInfo(params, callback);
    }

    @Override
    public Call fetchTeamMemberDetail(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchTeamMemberDetail(params, callback);
    }

    @Override
    public Call fetchMonthlyIncome(Map<String, String> params, ResponseCallback callback) {
        return remoteApi.fetchMonthlyIncome(params, callback);
    }

}
