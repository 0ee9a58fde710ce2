// Stand-in for NewbieGuide (com.app.hubert.guide, not served): one area left uncovered by the guide overlay, given
// as a view (with padding) or as a rect in window coordinates.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        RECTANGLE,
        ROUND_RECTANGLE
    }

    private final View view;
    private final RectF rect;
    public final Shape shape;
    public final int round;
    private final int padding;
    public final HighlightOptions options;

    HighLight(View view, RectF rect, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.rect = rect;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /** The area in the coordinates of {@code overlay}. */
    public RectF getRectF(View overlay) {
        int[] origin = new int[2];
        overlay.getLocationInWindow(origin);
        if (view == null) {
            RectF r = new RectF(rect);
            r.offset(-origin[0], -origin[1]);
            return r;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float left = location[0] - origin[0] - padding;
        float top = location[1] - origin[1] - padding;
        return new RectF(left, top, left + view.getWidth() + 2 * padding, top + view.getHeight() + 2 * padding);
    }
}
