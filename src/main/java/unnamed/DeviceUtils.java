/*
 * Collects device facts: a CPU core count read from sysfs, a device identifier with several
 * fallbacks, a permission check, and a test for CJK characters in text. It also has a reflective
 * call that stops a runtime daemon. The methods are static and share nothing except
 * MainApplication.instance, which getDeviceId uses both for the permission check and for its
 * telephony and registration-ID lookups.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.app.bfb.MainApplication;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备相关
 */

public class DeviceUtils {

    /**
     * 获取CPU核数
     */
    public static int getCpuCount() {
        try {
            // 获取CPU核数
            class CpuCoreFilter implements FileFilter {
                @Override
                public boolean accept(File file) {
                    // Matches "cpu" plus exactly one digit, so entries such as cpufreq or cpu10
                    // are not counted. A directory with cpu0 through cpu7 gives 8.
                    return Pattern.matches("cpu[0-9]", file.getName());
                }
            }
            // listFiles returns null when the directory can't be read; the resulting
            // NullPointerException is caught and 3 is returned.
            return new File("/sys/devices/system/cpu/").listFiles(new CpuCoreFilter()).length;
        } catch (Exception e) {
            return 3;
        }
    }

    public static void disableFinalizerWatchdog() {
        try {
            // Loads the nested daemon class by name, then calls its superclass's stop() on the
            // INSTANCE singleton, with both opened through setAccessible. Every failure, including
            // the class not existing, is caught and printed, so the call then does nothing.
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);

            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);

            method.invoke(field.get(null));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission,HardwareIds")
    public static String getDeviceId() {
        String deviceId = null;
        if (hasPermission(MainApplication.instance, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) MainApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);

            // On API 26 and above, getImei is tried and then getMeid. Below 26, deviceId is still
            // null here, so the legacy getDeviceId call below is what runs.
            if (Build.VERSION.SDK_INT >= 26) {

                if(telephonyManager != null){
                    deviceId = telephonyManager.getImei();

                    if(TextUtils.isEmpty(deviceId)){
                        deviceId= telephonyManager.getMeid();
                        if(TextUtils.isEmpty(deviceId)){
                            deviceId="";
                        }
                    }
                }else {
                    deviceId="";
                }

            }

            // Also reached on API 26+ when both IMEI and MEID were empty, giving the legacy getter
            // a last try.
            if(TextUtils.isEmpty(deviceId)){
                if(telephonyManager != null){
                    deviceId = telephonyManager.getDeviceId();
                }else {
                    deviceId="";
                }
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // Reached without the permission or when telephony returned nothing; the registration
            // ID can itself be empty.
            deviceId = JPushInterface.getRegistrationID(MainApplication.instance);
        }

        // Normalises null to "", so callers never receive null.
        return TextUtils.isEmpty(deviceId)?"":deviceId;
    }

    public static Boolean hasPermission(Context ctx, String permission) {
        PackageManager p = ctx.getPackageManager();
        // Checks the grant through PackageManager for this app's own package name; the result is
        // returned as a boxed Boolean.
        if (p.checkPermission(permission, ctx.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否含有中文，只能判断部分CJK字符（CJK统一汉字）
     * @param str 要判断的字符串
     * @return 含有返回true，否则返回false
     */
    public static boolean containsChinese(String str) {
        // Covers only U+4E00 to U+9FA5. find() returns true at the first such character anywhere
        // in the string, and a null str throws NullPointerException in matcher().
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        return m.find();
    }
}
