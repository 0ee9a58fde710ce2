/*
 * Shows a small popup holding a single 80x35dp TextView with the copy-title label over an image
 * background. showAt places it centred directly above an anchor view. A tap on the label forwards
 * the click to the supplied listener and then closes the popup.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CopyTitlePopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View.OnClickListener clickListener;

    public CopyTitlePopup(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.clickListener = listener;
        initContent();
    }

    private void initContent() {
        TextView tv = new TextView(activity);
        tv.setText(R.string.copy_commodity_title);
        tv.setTextSize(14f);
        tv.setTextColor(activity.getResources().getColor(R.color.white));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setPadding(0, DensityUtil.dp2px(6.0F), 0, 0);
        tv.setIncludeFontPadding(false);
        tv.setWidth(DensityUtil.dp2px(80.0F));
        tv.setHeight(DensityUtil.dp2px(35.0F));
        tv.setBackgroundResource(R.mipmap.img_bg_copy_title);
        tv.setOnClickListener(this);
        setContentView(tv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // With a null listener the tap does nothing, and the popup stays open until an outside
        // touch.
        if (clickListener != null) {
            clickListener.onClick(view);
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void showAt(View anchor) {
        // showAsDropDown offsets from the anchor's bottom-left corner. The x offset centres the
        // 80dp label: for a 200px anchor, with dp2px(80.0F) returning 240, it is (200 - 240) / 2 =
        // -20. The y offset moves the popup up by the anchor's height plus its own 35dp, so its
        // bottom touches the anchor's top.
        showAsDropDown(anchor, (anchor.getWidth() - DensityUtil.dp2px(80.0F)) / 2, -anchor.getHeight() - DensityUtil.dp2px(35.0F));
    }
}
