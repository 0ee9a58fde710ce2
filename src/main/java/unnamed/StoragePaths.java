/*
 * Computes the app's storage directory strings once, when the class is first loaded, preferring
 * external storage when it is mounted and falling back to internal app storage otherwise. The
 * static block dereferences MainApplication.instance, so that must be set before any field here is
 * first accessed.
 */
package unnamed;

import android.os.Environment;

import com.app.bfb.MainApplication;

import java.io.File;

/**
 * 所有的存储路径
 */

public class StoragePaths {
    public static String externalRoot;
    public static String filesDir;
    public static String cacheDir;
    public static final String imageDir;
    public static final String videoDir;
    public static final String downloadDir;
    public static final String configFilePath;

    static {
        // storage paths
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File fileDir = MainApplication.instance.getExternalFilesDir(null);
            // When the app-specific external directory is unavailable, the shared external storage
            // root is used instead; the cache branch below does the same.
            if(fileDir==null){
                filesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao";
            }else{
                filesDir = fileDir.getAbsolutePath() + "/aikebao";
            }
            File cacheDirexter = MainApplication.instance.getExternalCacheDir();
            if (cacheDirexter==null){
                cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao";
            }else{
                cacheDir = cacheDirexter.getAbsolutePath() + "/aikebao";
            }
            externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao";
        }else{
            filesDir = MainApplication.instance.getFilesDir().getAbsolutePath() + "/aikebao";
            cacheDir = MainApplication.instance.getCacheDir().getAbsolutePath() + "/aikebao";
            externalRoot = MainApplication.instance.getFilesDir().getAbsolutePath() + "/aikebao";
        }
        // Built from filesDir at load time, so reassigning the public filesDir later does not
        // change these.
        imageDir = filesDir + "/image/";
        videoDir = filesDir + "/video/";
        downloadDir = filesDir + "/download/";
        // Always under internal storage, whichever branch ran above.
        configFilePath = MainApplication.instance.getFilesDir().getAbsolutePath() + "/config.txt";
    }
}
