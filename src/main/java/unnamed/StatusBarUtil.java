package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.app.bfb.R;

/**
 * Status bar styling. Screens make the bar transparent before super.onCreate, so their content
 * draws under it, then either colour a placeholder view of status-bar height (getStatusBarView) or
 * push their content below the bar (fitStatusBar).
 */
public class StatusBarUtil {
    private static final String FAKE_BAR_TAG = "status_bar_placeholder";

    /**
     * Transparent status bar with the window content laid out under it. Call before
     * super.onCreate.
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTransparent(Activity activity) { setTranslucent(activity); }

    public static void init(Activity activity) { setTranslucent(activity); }

    public static void setTransparentStatusBar(Activity activity) { setTranslucent(activity); }

    public static void translucent(Activity activity) { setTranslucent(activity); }

    public static void applyTheme(Activity activity) { setTranslucent(activity); }

    public static void setup(Activity activity) { setTranslucent(activity); }

    public static void setupStatusBar(Activity activity) { setTranslucent(activity); }

    public static void setTranslucentStatus(Activity activity) { setTranslucent(activity); }

    public static void transparentStatusBar(Activity activity) { setTranslucent(activity); }

    public static void setStatusBar(Activity activity) { setTranslucent(activity); }

    public static void apply(Activity activity) { setTranslucent(activity); }

    public static void applyStatusBarStyle(Activity activity) { setTranslucent(activity); }

    public static void initStatusBar(Activity activity) { setTranslucent(activity); }

    public static void prepare(Activity activity) { setTranslucent(activity); }

    public static void setupActivity(Activity activity) { setTranslucent(activity); }

    public static void applyStatusBar(Activity activity) { setTranslucent(activity); }

    /**
     * dark = true gives dark icons for a light bar (API 23+; older versions keep light icons).
     * A null activity is ignored.
     */
    public static void setLightMode(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(Activity activity, boolean dark) { setLightMode(activity, dark); }

    public static void setStatusBarMode(Activity activity, boolean dark) { setLightMode(activity, dark); }

    public static void setDarkMode(Activity activity, boolean dark) { setLightMode(activity, dark); }

    public static void setStatusBarLightMode(Activity activity, boolean dark) { setLightMode(activity, dark); }

    public static void setDarkText(Activity activity, boolean dark) { setLightMode(activity, dark); }

    public static void setDarkIcons(Activity activity, boolean dark) { setLightMode(activity, dark); }

    public static void setStatusBarDarkText(Activity activity, boolean dark) { setLightMode(activity, dark); }

    /**
     * The view of status-bar height at the top of root, for the caller to colour. A layout may
     * hold one with the id status_bar_view. For a window's decor view without one, a placeholder
     * is added over the top of the window and the content is moved below it. Otherwise null.
     */
    public static View getStatusBarView(View root) {
        if (root == null) {
            return null;
        }
        View bar = root.findViewById(R.id.status_bar_view);
        if (bar == null) {
            bar = root.findViewWithTag(FAKE_BAR_TAG);
        }
        // Only a window's decor view holds the content frame; a fragment's own view does not.
        if (bar == null && root instanceof FrameLayout && root.findViewById(android.R.id.content) != null) {
            bar = new View(root.getContext());
            bar.setTag(FAKE_BAR_TAG);
            ((FrameLayout) root).addView(bar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
            fitStatusBar(root);
            return bar;
        }
        if (bar != null) {
            ViewGroup.LayoutParams params = bar.getLayoutParams();
            if (params != null && params.height != getStatusBarHeight()) {
                params.height = getStatusBarHeight();
                bar.setLayoutParams(params);
            }
        }
        return bar;
    }

    public static View findStatusBarView(View root) { return getStatusBarView(root); }

    public static View getFakeStatusBar(View root) { return getStatusBarView(root); }

    public static View getTopView(View root) { return getStatusBarView(root); }

    public static View findBaseLayout(View root) { return getStatusBarView(root); }

    public static View findTitleBar(View root) { return getStatusBarView(root); }

    /**
     * Moves the window content below the status bar (its root view gets the bar's height as top
     * padding); the window background shows behind the bar.
     */
    public static void fitStatusBar(View decorView) {
        View contentFrame = decorView.findViewById(android.R.id.content);
        if (contentFrame instanceof ViewGroup && ((ViewGroup) contentFrame).getChildCount() > 0) {
            View content = ((ViewGroup) contentFrame).getChildAt(0);
            content.setFitsSystemWindows(true);
            if (content instanceof ViewGroup) {
                ((ViewGroup) content).setClipToPadding(true);
            }
            ViewCompat.requestApplyInsets(content);
        }
    }

    public static void fitContent(View decorView) { fitStatusBar(decorView); }

    public static void setupDecorView(View decorView) { fitStatusBar(decorView); }

    public static void applyStatusBar(View decorView) { fitStatusBar(decorView); }

    /**
     * Draws a laid-out view into a new bitmap of its size. Safe off the main thread for a view
     * that is not attached to a window.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
