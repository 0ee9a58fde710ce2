/*
 * Uploads a local image to Qiniu storage and builds signed avatar image URLs. The upload runs in
 * two asynchronous steps: a configuration request returns the object key and upload token, and its
 * success callback then starts UploadManager.put, whose completion handler only logs the outcome.
 * hmacSha1Sign turns a key into a lowercase hex HMAC-SHA1 through toHex, and buildAvatarUrl puts
 * that digest into the image path along with resize parameters and a random version number.
 */
package unnamed;

import android.util.Log;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.ConfigurationInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 七牛上传
 *
 */

@NBSInstrumented
public class QiniuUploader {

    public static void uploadImage(final String imagePath) {
        Map<String, String> para = new TreeMap<>();
        // Both configuration entries are requested at once as one comma-separated name value.
        para.put("name", "qiniu_key,qiniu_token");
        ApiFacade.getInstance().fetchConfiguration(para, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(final ConfigurationInfo o) {
                // Only meta code 200 goes on to upload; any other code shows the server's message
                // as a toast.
                if (o.meta.code == 200) {
                    // The upload zone is pinned to a single host read from a string resource.
                    Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{
                            MainApplication.instance.getString(R.string.qiniu_upload_host)})).build();
                    UploadManager uploadManager = new UploadManager(config);
                    // The key and token come from the same configuration response, and null is
                    // passed for the options argument.
                    uploadManager.put(imagePath, o.results.qiniu_key, o.results.qiniu_token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        // The outcome is only logged; the caller of uploadImage
                                        // gets no result back.
                                        if (info.isOK()) {
                                            Log.i("qiniu", "Upload Success");
                                        } else {
                                            Log.i("qiniu", "Upload Fail");
                                        }
                                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                                    }
                                }, null
                    );
                } else {
                    ToastUtil.showToast(o.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Writes each byte as two hex digits, so 0x0F gives "f", padded to "0f", and the whole string
     * is then upper-cased; a null array throws IllegalArgumentException.
     */
    public static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp;
        if (b == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        }
        for (byte aB : b) {
            tmp = Integer.toHexString(aB & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0");
                sb.append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString().toUpperCase();
    }

    public static String hmacSha1Sign(String encryptText) {
        try {
            final String encryptKey = "YOUR_HMAC_KEY";
            // Both the key and the text are encoded as UTF-8; the 20-byte HMAC-SHA1 becomes 40 hex
            // characters, lower-cased again after toHex upper-cased them.
            SecretKeySpec signingKey = new SecretKeySpec(encryptKey.getBytes("UTF-8"),
                    "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(encryptText.getBytes("UTF-8"));
            return toHex(rawHmac).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on any failure; buildAvatarUrl would then concatenate the text "null"
            // into the path.
            return null;
        }
    }

    public static String buildAvatarUrl(String avatarKey) {
        // nextInt(88888) adds a v value from 0 to 88887, so repeated calls for the same key
        // usually give different URLs.
        return "http://avatar.images.example/u" + QiniuUploader.hmacSha1Sign(avatarKey) + "" +
                "?imageView2/1/w/300/h/300/format/webp/q/100" + "&v=" + new Random().nextInt(88888);
    }
}
