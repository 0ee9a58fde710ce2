/*
 * Keeps app settings and state in one private SharedPreferences file named "info", through static
 * methods that open that file again on every call, so the file is the only state they share.
 * Writers go through an Editor and apply(), which updates the in-memory copy at once and writes to
 * disk in the background, so a read right after a write in the same process already sees the new
 * value. Three values are stored encrypted through CryptoUtils, each using its own preference key
 * name as the cipher key, and their getters decrypt them. The other values are plain strings,
 * floats, booleans, ints and longs, and each getter has a fixed fallback default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bfb.MainApplication;

/**
 * SharedPreferences 管理类
 *
 */

@SuppressWarnings("WeakerAccess")
public class AppPreferences {

    /**
     * 加密保存三项信息
     */
    public static void saveSecrets(String firstSecret, String secondSecret, String thirdSecret) {
        // Each value is encrypted with the same string it is stored under, so a read must decrypt
        // with that key name. A null or empty value comes back from encryptAes unchanged, and so
        // does a failed encryption, which returns null. A null passed to putString removes that
        // key instead of storing it.
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(MainApplication.firstSecretKey, CryptoUtils.encryptAes(MainApplication.firstSecretKey, firstSecret));
        edit.putString(MainApplication.secondSecretKey, CryptoUtils.encryptAes(MainApplication.secondSecretKey, secondSecret));
        edit.putString(MainApplication.thirdSecretKey, CryptoUtils.encryptAes(MainApplication.thirdSecretKey, thirdSecret));
        // All three puts go out in one apply(), so they land together.
        edit.apply();
    }

    /**
     * 获取保存的信息A
     */
    public static String getSavedSecretA() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // A missing key reads as "", which decryptAes hands back unchanged, so callers get "" when
        // nothing was saved; null comes back only when decryption throws.
        String secretA = CryptoUtils.decryptAes(MainApplication.firstSecretKey, sharedPreferences.getString(MainApplication.firstSecretKey, ""));
        return secretA;
    }

    /**
     * 获取保存的信息B
     */
    public static String getSavedSecretB() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Same read path as getSavedSecretA, using the second key name for both the lookup and the
        // decryption.
        String secretB = CryptoUtils.decryptAes(MainApplication.secondSecretKey, sharedPreferences.getString(MainApplication.secondSecretKey, ""));
        return secretB;
    }

    /**
     * 获取保存的信息C
     */
    public static String getSavedSecretC() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Same read path again, using the third key name.
        String secretC = CryptoUtils.decryptAes(MainApplication.thirdSecretKey, sharedPreferences.getString(MainApplication.thirdSecretKey, ""));
        return secretC;
    }

    /**
     * 储存淘宝拆分比例
     *
     * @param rate 拆分比例
     */
    public static void saveTaoRate(float rate) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("tao_rate", rate);
        editor.apply();
    }

    /**
     * 获取储存在本地的淘宝拆分比例
     */
    public static float getTaoRate() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // 0.45 is returned until saveTaoRate has stored a value.
        return preferences.getFloat("tao_rate", 0.45f);
    }


    /**
     * @return 是否保存过信息C
     */
    public static boolean hasSavedCredentials() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Only the presence of the third key is checked, not whether it decrypts; a stored ""
        // counts as present, while a null written by saveSecrets removed the key and counts as
        // absent.
        return preferences.contains(MainApplication.thirdSecretKey);
    }


    /**
     * 设置精选开关
     */
    public static void setChoicenessSwitch(Boolean choiceness_switch) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The Boolean argument is auto-unboxed here, so passing null throws NullPointerException;
        // the other boolean setters below behave the same way.
        editor.putBoolean("choiceness_switch", choiceness_switch);
        editor.apply();
    }

    /**
     * 精选开关
     */
    public static Boolean getChoicenessSwitch() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Defaults to true, so the switch reads as on until it is first set; the income and system
        // switches below follow the same rule.
        return preferences.getBoolean("choiceness_switch", true);
    }

    /**
     * 设置收益提醒开关
     */
    public static void setIncomeSwitch(Boolean income_switch) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("income_switch", income_switch);
        editor.apply();
    }

    /**
     * 收益提醒开关
     */
    public static Boolean getIncomeSwitch() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        return preferences.getBoolean("income_switch", true);
    }

    /**
     * 设置系统通知开关
     */
    public static void setSystemSwitch(Boolean system_switch) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("system_switch", system_switch);
        editor.apply();
    }

    /**
     * 系统通知开关
     */
    public static Boolean getSystemSwitch() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        return preferences.getBoolean("system_switch", true);
    }

    /**
     * 保存添加时间
     */
    public static void setAddTime(String add_time) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("add_time", add_time);
        editor.apply();
    }


    /**
     * 保存的添加时间
     */
    public static String getAddTime() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Returns "" when no time has been stored.
        return preferences.getString("add_time", "");
    }


    /**
     * 设置下一步骤
     * @param showNext 下一步骤
     */
    public static void setShowNext(int showNext) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Any int is stored as given, with no range check.
        editor.putInt("show_next", showNext);
        editor.apply();
    }

    /**
     * 下一步骤
     */
    public static int getShowNext() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Returns 0 until setShowNext has been called.
        return preferences.getInt("show_next", 0);
    }

    /**
     * 设置上版本号
     */
    public static void setVersions(String versions) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("versions", versions);
        editor.apply();
    }


    /**
     * 上一个应用版本
     */
    public static String getVersions() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context
                .MODE_PRIVATE);
        // Returns "" when no earlier version has been recorded.
        return preferences.getString("versions", "");
    }

    /**
     * 设置上次打开应用的时间
     */
    public static void setOpenAppTime(long openAppTime) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("open_app_time", openAppTime);
        editor.apply();
    }


    /**
     * 上次打开应用的时间
     */
    public static long getOpenAppTime() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info",
                Context.MODE_PRIVATE);
        // Returns 0 when no open time has been recorded.
        return preferences.getLong("open_app_time", 0);
    }

    /**
     * 保存上次处理过的剪切板内容
     *
     */
    public static void setSeekClipboardContent(String content) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Trailing newlines are stripped before the text is stored, so raw clipboard text that
        // ends in a newline will not equal this stored value unless it is stripped the same way
        // first.
        editor.putString("seek_clipboard_content", TextValidator.stripTrailingNewlines(content));
        editor.apply();
    }


    /**
     * 上次保存的剪切板内容
     */
    public static String getSeekClipboardContent() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info",
                Context.MODE_PRIVATE);
        return preferences.getString("seek_clipboard_content", "");
    }


    /**
     * 记录app apk下载大小
     *
     * @param size apk大小
     */
    public static void setDownloadApkSize(long size) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("download_apk_size", size);
        editor.apply();
    }

    /**
     * 读取记录的app apk下载大小
     *
     * @return apk大小
     */
    public static Long getDownloadApkSize() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info",
                Context.MODE_PRIVATE);
        // The primitive long is boxed into Long on return, so the result is never null; it is 0
        // when nothing has been recorded.
        return preferences.getLong("download_apk_size", 0);
    }

    /**
     * 记录新人提示出现过
     */
    public static void markNewUserNoticeShown() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Only ever writes true; nothing in this class reads or clears this key.
        edit.putBoolean("new_user_notice", true);
        edit.apply();
    }

    /**
     * 记录上一次的登陆方式
     */
    public static void setLastLoginType(String type) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("last_login_type", type);
        editor.apply();
    }

    /**
     * 上一次的登陆方式
     */
    public static String getLastLoginType() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Defaults to "phone" when no login type has been stored.
        return preferences.getString("last_login_type", "phone");
    }

    /**
     * 记录配置的最后修改时间
     */
    public static void setConfigLastModifiedTime(String lastModifiedTime) {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("config_last_modified_time", lastModifiedTime);
        editor.apply();
    }

    /**
     * 配置的最后修改时间
     */
    public static String getConfigLastModifiedTime() {
        SharedPreferences preferences = MainApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Returns "" when no modified time has been stored.
        return preferences.getString("config_last_modified_time", "");
    }

}
