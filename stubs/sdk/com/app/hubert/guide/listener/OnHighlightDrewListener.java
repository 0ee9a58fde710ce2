// Stand-in for NewbieGuide (com.app.hubert.guide, not served): lets the app draw over a highlight after it was cut out.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {

    void onHighlightDrew(Canvas canvas, RectF rectF);
}
