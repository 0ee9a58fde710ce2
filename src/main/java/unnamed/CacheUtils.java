package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.bfb.MainApplication;
import com.app.bfb.entites.ConfigurationInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

/**
 * Provides utilities for managing application caches including WebView cache,
 * disk cache, file deletion, directory operations, and configuration file I/O.
 */
@NBSInstrumented
public class CacheUtils {

    /**
     * Shared by readConfig and writeConfig so that a read never runs while the config file is
     * being rewritten.
     */
    private static final Object lock = new Object();

    /**
     * Clears WebView-related caches: webview.db, webviewCache.db,
     * databases, appCacheDir, webviewCacheDir, and database folders.
     *
     * @param context The application context used to access file directories
     */
    public static void clearWebCache(Context context) {
        // All three deletes share one try, so an exception from one skips the rest of them. The
        // directory cleanup below still runs.
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
            context.deleteDatabase("databases");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cache lives in the app's private files directory, for example
        // <filesDir>/webcache/webviewCache.
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/webcache");
        DebugLog.log("appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(appCacheDir.getAbsolutePath() + "/webviewCache");
        File databases = new File(appCacheDir.getAbsolutePath() + "/databases");
        DebugLog.log("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        DebugLog.log("database=" + webviewCacheDir.getAbsolutePath());

        if (webviewCacheDir.exists()) {
            deleteDirectoryTree(webviewCacheDir);
        }

        if (appCacheDir.exists()) {
            deleteDirectoryTree(appCacheDir);
            deleteDirectoryTree(databases);
        }
    }


    /**
     * Deletes a single file at the specified path if it exists.
     *
     * @param filePath Absolute path of the file to delete
     * @return true if the file was deleted, false otherwise
     */
    private static boolean deleteFile(String filePath) {
        // Missing paths and directories both report false rather than throwing.
        boolean flag = false;
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }


    /**
     * Deletes a file or directory at the specified path.
     * Detects whether the path points to a file or directory and handles accordingly.
     *
     * @param fileName Absolute path of the file or directory to delete
     * @return true if deletion was successful, false otherwise
     */
    public static boolean deletePath(String fileName) {
        // A path that does not exist returns false. Files and directories take different branches.
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(fileName);
            } else {
                return deleteDirectory(fileName);
            }
        }
    }


    /**
     * Deletes a directory and all its contents recursively.
     *
     * @param dirName Absolute path of the directory to delete
     * @return true if the entire directory tree was deleted, false otherwise
     */
    private static boolean deleteDirectory(String dirName) {
        boolean flag = true;
        if (!dirName.endsWith(File.separator)) {
            dirName = dirName + File.separator;
        }
        File dirFile = new File(dirName);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        File[] files = dirFile.listFiles();
        // Deletion stops at the first failure. Entries already removed stay removed, so a false
        // result can leave the tree partly emptied.
        for (File file : files) {
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        if (!flag) {
            return false;
        }

        // The directory itself goes last, because File.delete only removes an empty directory.
        return dirFile.delete();
    }

    /**
     * Calculates the total cache size from the internal cache directory
     * and, if available, the external cache directory.
     *
     * @param context The application context used to access cache directories
     * @return Formatted cache size string (e.g., "128.00M", "1.50G")
     */
    public static String getCacheSize(Context context) throws Exception {
        // The external cache is counted only when storage is MEDIA_MOUNTED. For example, 1,048,576
        // + 524,288 bytes formats as "1.50M".
        long internalSize = getFolderSize(context.getCacheDir());
        long externalSize = 0L;
        boolean sdCardAvailable = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardAvailable) {
            externalSize = getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(internalSize + externalSize);
    }

    /**
     * Clears all application cache: recursively deletes internal cache directory,
     * clears Universal Image Loader disk and memory caches, and clears external
     * cache and file directories if available.
     *
     * @param context The application context used to access and clear cache directories
     * @return true if external storage is mounted and the external directories were cleared
     */
    public static boolean clearAllCaches(Context context) {
        // This removes the internal cache directory itself, not just its contents. The image
        // loader caches are cleared whatever the external storage state.
        deleteDirectoryTree(context.getCacheDir());
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        boolean sdCardAvailable = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        // This short-circuits. If storage is unmounted, it returns false without touching external
        // directories. The files directory is cleared only after the external cache was cleared
        // successfully.
        return sdCardAvailable
                && clearDirectory(context.getExternalCacheDir())
                && clearDirectory(new File(StoragePaths.filesDir));
    }

    /**
     * Recursively deletes a directory and all of its contents.
     *
     * @param entry The file or directory to delete, may be null
     * @return true if the entire directory tree was deleted or entry is null, false otherwise
     */
    private static boolean deleteDirectoryTree(File entry) {
        // Children are deleted depth-first, before their parent. A null entry counts as success.
        // If list() returns null, the children are skipped and the delete below fails for a
        // non-empty directory.
        if (entry != null && entry.isDirectory()) {
            String[] children = entry.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDirectoryTree(new File(entry, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return entry == null || entry.delete();
    }

    /**
     * Deletes all files within a given directory (non-recursively for files,
     * recursively for subdirectories).
     *
     * @param dir The directory whose contents should be cleared, may be null
     * @return true if the directory was cleared or does not exist, false on failure
     */
    public static boolean clearDirectory(File dir) {
        // A null dir gives false but a missing dir gives true. Only the contents are removed; the
        // directory itself stays.
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        // This stops at the first failed delete. Entries that are neither a file nor a directory
        // are left in place.
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory() && !deleteDirectoryTree(file)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Recursively calculates the total size of a folder and all its
     * subdirectories in bytes. Errors while reading are logged and ignored.
     *
     * @param folder The directory to measure
     * @return Total size in bytes
     */
    private static long getFolderSize(File folder) throws Exception {
        // A null folder or any error is caught here, so the sum counted so far is returned. For
        // example, a null external cache directory counts as 0. Each nested call catches its own
        // errors.
        long size = 0L;
        try {
            File[] fileList = folder.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    size += file.isDirectory()
                            ? getFolderSize(file)
                            : file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Formats a byte count into a human-readable string with appropriate
     * unit (K, M, G, or T) and up to two decimal places.
     *
     * @param size The size in bytes to format
     * @return Formatted size string (e.g., "10.50K", "2.30M")
     */
    public static String formatSize(double size) {
        // Units step by 1024. Anything under 1024 bytes returns "0K" with no decimals. For
        // example, 1536 bytes gives "1.50K" and 5,368,709,120 bytes gives "5.00G".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1.0) {
            return "0K";
        }

        double megaByte = kiloByte / 1024.0;
        if (megaByte < 1.0) {
            // Double.toString feeds BigDecimal the shortest decimal form of the double, so HALF_UP
            // rounds the digits a reader sees.
            return new BigDecimal(Double.toString(kiloByte))
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1.0) {
            return new BigDecimal(Double.toString(megaByte))
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024.0;
        if (teraBytes < 1.0) {
            return new BigDecimal(Double.toString(gigaByte))
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "G";
        }

        return new BigDecimal(teraBytes)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "T";
    }


    /**
     * Ensures a directory exists by creating it if necessary.
     *
     * @param path Absolute path of the directory to ensure
     * @return The same path, or an empty string if the path is null/empty
     */
    public static String ensureDirectory(String path) {
        // Null or empty input gives "". The mkdirs result is ignored, so the returned path may
        // still not exist.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Copies a file from source to target, overwriting any existing file.
     *
     * @param source The source file to copy
     * @param target The destination file path
     * @return true if the copy was successful
     */
    public static boolean copyFile(File source, File target) {
        // This always overwrites an existing target and never deletes the source.
        return copyFileOrSkip(source, target, false);
    }

    /**
     * Internal copy method with no overwrite restriction (always overwrites).
     *
     * @param source The source file
     * @param target The destination file
     * @param delete Whether to delete the source file after copying
     * @return true if the copy was successful
     */
    private static boolean copyFileOrSkip(File source, File target, boolean delete) {
        // The policy always answers true, so an existing target is always deleted and replaced.
        OverwritePolicy policy = new OverwritePolicy() {
            @Override
            public boolean shouldOverwrite() {
                return true;
            }
        };
        return copyFileInternal(source, target, policy, delete);
    }

    /**
     * Copies or moves a file from source to target according to the given
     * overwrite policy.
     *
     * @param from         The source file
     * @param to           The destination file
     * @param policy       Optional overwrite policy, may be null
     * @param deleteSource If true, the source file is deleted after a successful copy (move)
     * @return true if the copy/move was successful, or if the target exists and the policy skips it
     */
    private static boolean copyFileInternal(File from, File to, OverwritePolicy policy, boolean deleteSource) {
        // Rules: both files must be non-null, and they must not be equal. File.equals compares
        // abstract paths, not the underlying file. The source must be an existing regular file.
        boolean success = false;
        if (from != null && to != null) {
            if (from.equals(to)) {
                return false;
            }

            if (!from.exists() || !from.isFile()) {
                return false;
            }

            // The old target is deleted before any data is copied, so a later failure leaves no
            // target at all. A null policy means overwrite.
            if (to.exists()) {
                if (policy != null && !policy.shouldOverwrite()) {
                    return true;
                }

                if (!to.delete()) {
                    return false;
                }
            }

            // Missing parent directories are created. A target with no parent component has a null
            // getParentFile and fails here.
            if (!ensureDirExists(to.getParentFile())) {
                return false;
            }

            try {
                // writeStreamToFile closes this FileInputStream. For a move, a failed source
                // delete returns false even though the copy now exists.
                if (writeStreamToFile(to, new FileInputStream(from))) {
                    if (deleteSource && !deleteFileIfExists(from)) {
                        success = false;
                    } else {
                        success = true;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                success = false;
            }
        }

        return success;
    }

    /**
     * Ensures a directory exists at the given File path by creating it if needed.
     *
     * @param dir The directory File object to ensure, may be null
     * @return true if the directory exists (or was created), false otherwise
     */
    public static boolean ensureDirExists(File dir) {
        // An existing non-directory at this path gives false. mkdirs also creates any missing
        // parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }


    /**
     * Deletes a file if it exists and is a regular file.
     *
     * @param file The file to delete, may be null
     * @return true if the file was deleted or never existed, false if null or on failure
     */
    public static boolean deleteFileIfExists(File file) {
        // True when nothing exists at the path. False for null, for a directory, or when the
        // delete fails.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }


    /**
     * Callback interface to control whether an existing file should be
     * overwritten during a copy operation.
     */
    public interface OverwritePolicy {
        /**
         * Decides whether the target file should be overwritten.
         *
         * @return true to overwrite the existing file, false to skip
         */
        boolean shouldOverwrite();
    }


    /**
     * Streams data from an InputStream to a file using buffered I/O.
     * Automatically closes both the input stream and the output stream.
     *
     * @param destination The target file to write data to
     * @param source      The input stream to read data from
     * @return true if the entire stream was written successfully, false on I/O error
     */
    private static boolean writeStreamToFile(File destination, InputStream source) {
        // 8 KiB chunks. Both streams are closed in finally on every path, including when opening
        // the destination fails. Close errors are only logged.
        byte[] buffer = new byte[8192];
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            int bytesRead;
            while ((bytesRead = source.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }



    /**
     * Resolves the absolute file path from a URI supporting
     * file:// and content:// schemes.
     *
     * @param context The application context used to resolve content URIs
     * @param uri     The URI to resolve, may be null
     * @return The absolute file path, or null if the URI cannot be resolved
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String path = null;

        if (uri == null) {
            return path;
        }

        // A URI without a scheme is treated as a plain path. Content URIs read the DATA column of
        // the first row only, and give null when there is no row or column.
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }


    /**
     * Reads configuration from the cached config file or, if it does not exist,
     * from the application assets. Parses JSON into a ResultsBean.
     *
     * @return The parsed ResultsBean, or null if the content is empty or reading fails
     */
    public static ConfigurationInfo.ResultsBean readConfig() {

        BufferedReader reader = null;

        StringBuilder jsonString = new StringBuilder();
        // A cached config file takes precedence over the bundled "config" asset. Lines are joined
        // without newline characters. Empty content or an IOException gives null. Malformed JSON
        // is not caught here and propagates.
        synchronized (lock) {
            try {
                File file = new File(StoragePaths.configFilePath);
                if (file.exists()) {
                    reader = new BufferedReader(
                            new InputStreamReader(new FileInputStream(file)));
                } else {
                    InputStream inputStream = MainApplication.instance.getResources().getAssets().open("config");
                    reader = new BufferedReader(
                            new InputStreamReader(inputStream));
                }
                String line;
                while ((line = reader.readLine()) != null) {
                    jsonString.append(line);
                }
                if (!TextUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    return NBSGsonInstrumentation.fromJson(gson, jsonString.toString(), ConfigurationInfo.ResultsBean.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }


    }

    /**
     * Writes the given configuration bean to the config file,
     * overwriting any existing content.
     *
     * @param config The configuration bean to serialize as JSON
     */
    public static void writeConfig(ConfigurationInfo.ResultsBean config) {
        // false opens the file for truncation, so the previous content is replaced. Failures are
        // logged and reported to crash reporting, not thrown.
        synchronized (lock) {
            FileWriter writer = null;
            try {
                File file = new File(StoragePaths.configFilePath);
                writer = new FileWriter(file, false);
                BufferedWriter bufferedWriter = new BufferedWriter(writer);
                Gson gson = new Gson();
                bufferedWriter.write(NBSGsonInstrumentation.toJson(gson, config));
                bufferedWriter.close();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
                BuglyLog.e("onRefreshConfigFailure", e.getMessage());
                CrashReport.postCatchedException(e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
