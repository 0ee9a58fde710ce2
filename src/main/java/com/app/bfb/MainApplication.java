package com.app.bfb;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import unnamed.ApiFacade;
import unnamed.AppContext;
import unnamed.ClipboardWatcher;
import unnamed.ForegroundDetector;

/**
 * The application. Its static fields are read from class initialisers all over the app, so
 * onCreate sets them before anything else runs.
 */
public class MainApplication extends Application {

    public static MainApplication instance;
    public static MainApplication app;
    public static Context appContext;
    public static Context context;

    /**
     * Password of the IM account; the account name (chat_user) comes from the server.
     */
    public static String imPassword = "bfb.im.password";

    /**
     * Keys of the three saved secrets in the "info" preferences. Each is also the AES key of its
     * value, so each must be 16 bytes long.
     */
    public static final String firstSecretKey = "bfb.secret.key.1";
    public static final String secondSecretKey = "bfb.secret.key.2";
    public static final String thirdSecretKey = "bfb.secret.key.3";

    /**
     * True when SMS codes go through the Mob SMS SDK (config use_mob == 1); otherwise the server
     * sends them.
     */
    public static boolean useSmsSdk;
    /**
     * True when Taobao search goes through the token search (config search_lm == 2).
     */
    public static boolean isSearchLm;

    /**
     * Whether rebates and share gains are shown. Every screen that loads goods sets it from its
     * answer and turns it off on failure.
     */
    private boolean ifSee;

    /**
     * Owns the dialog task queues reached through getDialogQueues, getHelper, getPopupQueues and
     * getServices.
     */
    private ClipboardWatcher clipboardWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        app = this;
        appContext = this;
        context = this;

        // Every ApiFacade call throws until init has built its store and HTTP helper.
        ApiFacade.getInstance().init(this);
        ForegroundDetector.init(this);
        // Current-activity tracking and the activity stack, for code without an activity of its own.
        AppContext.getInstance().register(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Needs ForegroundDetector, and dialogs it opens need the activity tracking above.
        clipboardWatcher = new ClipboardWatcher();
    }

    // ---------- image options ----------

    /**
     * Cached options that show the given placeholder while loading, for an empty uri and on
     * failure. 0 shows no placeholder.
     */
    public static DisplayImageOptions getImageOptions(int placeholderRes) {
        return optionsBuilder(placeholderRes).build();
    }

    /**
     * Like getImageOptions(int), with corners rounded by the given radius in px.
     */
    public static DisplayImageOptions getImageOptions(int placeholderRes, int cornerRadiusPx) {
        return optionsBuilder(placeholderRes).displayer(new RoundedBitmapDisplayer(cornerRadiusPx)).build();
    }

    private static DisplayImageOptions.Builder optionsBuilder(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public static DisplayImageOptions getDisplayOptions(int placeholderRes) { return getImageOptions(placeholderRes); }

    public static DisplayImageOptions imageOptions(int placeholderRes) { return getImageOptions(placeholderRes); }

    public static DisplayImageOptions createImageOptions(int placeholderRes) { return getImageOptions(placeholderRes); }

    public static DisplayImageOptions defaultImageOptions(int placeholderRes) { return getImageOptions(placeholderRes); }

    public static DisplayImageOptions placeholderOptions(int placeholderRes) { return getImageOptions(placeholderRes); }

    public static DisplayImageOptions displayOptions(int placeholderRes) { return getImageOptions(placeholderRes); }

    public static DisplayImageOptions detailImageOptions(int placeholderRes) { return getImageOptions(placeholderRes); }

    public static DisplayImageOptions bannerImageOptions(int placeholderRes) { return getImageOptions(placeholderRes); }

    // ---------- rebate visibility ----------

    public void setIfSee(boolean ifSee) {
        this.ifSee = ifSee;
    }

    public boolean isIfSee() {
        return ifSee;
    }

    public void setRebateVisible(boolean visible) { setIfSee(visible); }

    public void setFanliEnabled(boolean enabled) { setIfSee(enabled); }

    public void setShowEstimate(boolean show) { setIfSee(show); }

    public void setExtEnabled(boolean enabled) { setIfSee(enabled); }

    public boolean isCommissionVisible() { return ifSee; }

    public boolean isCommissionShown() { return ifSee; }

    public boolean isCommissionEnabled() { return ifSee; }

    public boolean isShareGainEnabled() { return ifSee; }

    public boolean isIncomeVisible() { return ifSee; }

    public boolean isAuthorized() { return ifSee; }

    public boolean isShowEstimate() { return ifSee; }

    // ---------- dialog task queues ----------

    /**
     * The watcher itself: mainTasks serves tab 0 of MainActivity, otherTasks every other page.
     */
    public ClipboardWatcher getDialogQueues() {
        return clipboardWatcher;
    }

    /**
     * The home tab's queue, as clipboardWatcher.
     */
    public Helper getHelper() {
        return new Helper(clipboardWatcher.mainTasks);
    }

    public PopupQueues getPopupQueues() {
        return new PopupQueues(clipboardWatcher.mainTasks, clipboardWatcher.otherTasks);
    }

    /**
     * The queue of pages other than the home tab, as taskQueue.
     */
    public Services getServices() {
        return new Services(clipboardWatcher.otherTasks);
    }

    public static class Helper {
        public final ClipboardWatcher.TaskQueue clipboardWatcher;

        Helper(ClipboardWatcher.TaskQueue queue) {
            clipboardWatcher = queue;
        }
    }

    public static class PopupQueues {
        public final ClipboardWatcher.TaskQueue mainQueue;
        public final ClipboardWatcher.TaskQueue otherQueue;

        PopupQueues(ClipboardWatcher.TaskQueue mainQueue, ClipboardWatcher.TaskQueue otherQueue) {
            this.mainQueue = mainQueue;
            this.otherQueue = otherQueue;
        }
    }

    public static class Services {
        public final ClipboardWatcher.TaskQueue taskQueue;

        Services(ClipboardWatcher.TaskQueue queue) {
            taskQueue = queue;
        }
    }
}
