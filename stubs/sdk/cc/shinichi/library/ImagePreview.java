// Stand-in for BigImageViewPager (cc.shinichi.library, not served): configures and opens a full-screen preview of a
// list of image URLs (cc.shinichi.library.view.ImagePreviewActivity). Listener shapes follow the app's code.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

public class ImagePreview {

    public enum LoadStrategy {
        AlwaysOrigin
    }

    // The settings of the preview opened last; read by ImagePreviewActivity.
    private static ImagePreview started;

    private Context context;
    private int index;
    private List<String> imageList = new ArrayList<>();
    private String folderName = "Download";
    private boolean enableClickClose = true;
    private boolean showCloseButton;
    private boolean showDownButton = true;
    private boolean showIndicator = true;
    private int errorPlaceHolder;
    private OnBigImageDownloadListener bigImageDownloadListener;
    private OnBigImageLongClickListener bigImageLongClickListener;

    /** Fresh settings for each call chain, so one caller's listeners never reach another's preview. */
    public static ImagePreview getInstance() {
        return new ImagePreview();
    }

    public static ImagePreview getStarted() {
        return started;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    /** Kept for the callers: the preview always loads the given (original) URLs. */
    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        return this;
    }

    /** Folder under Pictures that the save button writes to. */
    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    /** Kept for the callers: the preview opens without a zoom transition. */
    public ImagePreview setZoomTransitionDuration(int duration) {
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    /** Kept for the callers: the preview has no drag-to-close gesture (back or a tap closes it). */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public ImagePreview setBigImageDownloadListener(OnBigImageDownloadListener listener) {
        bigImageDownloadListener = listener;
        return this;
    }

    public ImagePreview setBigImageLongClickListener(OnBigImageLongClickListener listener) {
        bigImageLongClickListener = listener;
        return this;
    }

    public void start() {
        if (context == null || imageList == null || imageList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Context from = context;
        // Kept statically for the activity, so the caller's context is not held on to.
        context = null;
        started = this;
        from.startActivity(intent);
    }

    public int getIndex() {
        return index;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isEnableClickClose() {
        return enableClickClose;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    public OnBigImageDownloadListener getBigImageDownloadListener() {
        return bigImageDownloadListener;
    }

    public OnBigImageLongClickListener getBigImageLongClickListener() {
        return bigImageLongClickListener;
    }
}
