package unnamed;

import java.io.File;

import retrofit2.Call;

/**
 * Progress and result of a file download; every method is called on the main thread.
 */
public interface DownloadCallback {

    /**
     * Percent done, 0 to 100.
     */
    void onProgress(int percent);

    /**
     * The complete file, saved under the requested directory and name.
     */
    void onDownloaded(File file);

    void onFailure(Call call, Throwable e);
}
