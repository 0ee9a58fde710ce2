// Stand-in for NewbieGuide (com.app.hubert.guide, not served): shows the guide pages one after the other as an
// overlay over the activity's decor view. Unless alwaysShow is set, a label is shown only once (its show count is
// kept as an int under the label in SharedPreferences "NewbieGuide", which the app reads).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {

    private static final int BACKGROUND = 0xb2000000;

    private final Builder builder;
    private final SharedPreferences preferences;
    private GuideLayout overlay;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
        preferences = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        // A null label is not checked here, unlike the real Builder, which throws when no label is
        // set.
        if (!builder.alwaysShow && preferences.getInt(builder.label, 0) > 0) {
            return;
        }
        if (overlay != null || builder.guidePages.isEmpty()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        // Posted so the views to highlight have been laid out.
        decor.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = builder.activity;
                if (overlay != null || activity.isFinishing()) {
                    return;
                }
                overlay = new GuideLayout(activity);
                decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                preferences.edit().putInt(builder.label, preferences.getInt(builder.label, 0) + 1).apply();
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
                pageIndex = 0;
                showPage();
            }
        });
    }

    private void showPage() {
        GuidePage page = builder.guidePages.get(pageIndex);
        overlay.removeAllViews();
        overlay.page = page;
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex++;
                if (pageIndex < builder.guidePages.size()) {
                    showPage();
                } else {
                    remove();
                }
            }
        };
        if (page.layoutResId != 0) {
            View content = LayoutInflater.from(overlay.getContext()).inflate(page.layoutResId, overlay, false);
            overlay.addView(content);
            for (int id : page.clickToDismissIds) {
                View view = content.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(next);
                }
            }
        }
        // The overlay always swallows touches; a tap anywhere moves on only when the page allows it.
        overlay.setOnClickListener(page.everywhereCancelable ? next : null);
        overlay.setClickable(true);
        overlay.invalidate();
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    /** Forgets that this label was shown, so a later show() displays it again. */
    public void resetLabel() {
        preferences.edit().remove(builder.label).apply();
    }

    /** Dims the screen except for the current page's highlights. */
    private static class GuideLayout extends FrameLayout {

        GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(BACKGROUND);
            if (page != null) {
                for (HighLight highLight : page.highLights) {
                    RectF rect = highLight.getRectF(this);
                    // Shapes other than ROUND_RECTANGLE are all cut as plain rectangles, whereas
                    // the real library cuts circles and ovals in their own shape.
                    if (highLight.shape == HighLight.Shape.ROUND_RECTANGLE) {
                        canvas.drawRoundRect(rect, highLight.round, highLight.round, clearPaint);
                    } else {
                        canvas.drawRect(rect, clearPaint);
                    }
                }
            }
            canvas.restoreToCount(save);
            if (page != null) {
                for (HighLight highLight : page.highLights) {
                    if (highLight.options != null && highLight.options.onHighlightDrewListener != null) {
                        highLight.options.onHighlightDrewListener.onHighlightDrew(canvas, highLight.getRectF(this));
                    }
                }
            }
        }
    }
}
