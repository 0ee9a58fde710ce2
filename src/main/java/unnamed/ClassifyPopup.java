/*
 * Builds a full-width popup of text labels laid out four per row inside a MyRadioGroup, with one
 * RadioButton per string in items and each button's id equal to its index in that array. The
 * constructor splits the item count into full rows and a remainder. setup then inflates the
 * layout, creates the PopupWindow and fills the rows through addRadioButton, which reads the
 * shared itemIndex counter. The checked label is bold at 15sp and the others are regular at 14sp.
 * A user selection restyles the labels, reports the index to OnItemSelectedListener and dismisses
 * the popup. showAsDropDown preselects an index without firing the callback and then shows the
 * popup under an anchor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.app.bfb.R;
import com.app.bfb.view.MyRadioGroup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ClassifyPopup {
    private Context context;
    private PopupWindow popupWindow;
    private LinearLayout classifyLayout;
    private String[] items;
    private MyRadioGroup radioGroup;
    private int itemIndex = 0;// RadioButton下标
    private ImageView closeButton;
    private OnItemSelectedListener selectListener;// 切换筛选项回调
    private int rowCount;// 层数
    private int remainderCount;// 余数，不满4列的个数


    public ClassifyPopup(Context context, String[] items, int p_height, OnItemSelectedListener listener) {
        this.items = items;
        this.context = context;
        this.selectListener = listener;
        // Example: 10 items give rowCount 2 and remainderCount 2, and 3 items give rowCount 0 and
        // remainderCount 3.
        rowCount = this.items.length / 4;
        remainderCount = this.items.length % 4;
        setup(p_height);
    }

    private void setup(int height) {
        View view = LayoutInflater.from(context).inflate(R.layout.switch_classification, null);
        classifyLayout = view.findViewById(R.id.classify);
        closeButton = view.findViewById(R.id.close_dialog);
        // The width fills the parent and the height is the caller's p_height.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener stays detached while the popup is hidden; showAsDropDown attaches
                // it again before showing.
                radioGroup.setOnCheckedChangeListener(null);
            }
        });
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        radioGroup = view.findViewById(R.id.radioGroup);
        // All buttons share these params: width 0 with weight 1, so the buttons split a row
        // equally. A remainder row of 2 gives each button half the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Math.max makes at least one pass. With 3 items, rowCount is 0, so this pass puts all 3
        // in one row, because the inner loop also stops at items.length.
        for (int i = 0; i < Math.max(rowCount, 1); i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 4 && itemIndex < items.length; j++) {
                addRadioButton(params, linearLayout);
                itemIndex++;
            }
            radioGroup.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The padded row follows the last full row. With remainderCount 0 it is added empty
            // but still adds 13dp of bottom padding. With rowCount 0, i never equals -1, so no
            // padded row is added.
            if (i == rowCount - 1) {
                LinearLayout lastLeanerLayout = new LinearLayout(context);
                lastLeanerLayout.setPadding(0, 0, 0, DensityUtil.dp2px(context, 13.0F));
                lastLeanerLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int k = 0; k < remainderCount; k++) {
                    addRadioButton(params, lastLeanerLayout);
                    itemIndex++;
                }
                radioGroup.addView(lastLeanerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Id 0 is the first item, so the first label starts checked and bold. The listener is
        // attached only afterwards, so this initial check neither reports a selection nor
        // dismisses the popup.
        RadioButton btn = view.findViewById(0);
        int btnId = btn.getId();
        radioGroup.check(btnId);
        btn.setTextSize(15.0f);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
        radioGroup.setOnCheckedChangeListener(checkChangeListener);
    }

    /**
     * Reads itemIndex for both the id and the text but does not advance it; each caller increments
     * it after the call.
     */
    private void addRadioButton(LinearLayout.LayoutParams params, LinearLayout linearLayout) {
        RadioButton radioButton;
        radioButton = new RadioButton(context);
        Drawable drawable = ContextCompat.getDrawable(context, android.R.color.transparent);
        radioButton.setButtonDrawable(drawable);
        // Because the id equals the array index, checkedId in the listener maps straight back to
        // items.
        radioButton.setId(itemIndex);// 添加id，回调时需要
        radioButton.setText(items[itemIndex]);
        radioButton.setTextSize(14f);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
        radioButton.setTextColor(ContextCompat.getColorStateList(context, R.drawable.color_radiobutton));
        radioButton.setPadding(0, DensityUtil.dp2px(context, 16.0F), 0, DensityUtil.dp2px(context, 16.0F));
        radioButton.setLayoutParams(params);
        linearLayout.addView(radioButton);
    }


    private MyRadioGroup.OnCheckedChangeListener checkChangeListener = new MyRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            // Every label is reset before the new one is bolded. The casts assume the group holds
            // only the row layouts built in setup, each containing only RadioButtons.
            for (int i = 0; i < group.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    RadioButton radioButton = (RadioButton) linearLayout.getChildAt(j);
                    radioButton.setTextSize(14f);
                    radioButton.setTypeface(Typeface.DEFAULT);
                }
            }
            RadioButton btn = group.findViewById(checkedId);
            btn.setTextSize(15.0f);
            btn.setTypeface(Typeface.DEFAULT_BOLD);
            onItemSelected(btn.getId());
        }
    };


    private void onItemSelected(int index) {
        if (selectListener != null) {
            selectListener.onSelected(index);
        }
        // Dismissing after the callback also triggers the dismiss listener, which detaches this
        // listener.
        popupWindow.dismiss();
    }

    public void showAsDropDown(int id, View anchor, int xoff, int yoff) {
        // Checking with the listener detached keeps a programmatic preselection from calling
        // onSelected and dismissing the popup before it appears.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.check(id);
        radioGroup.setOnCheckedChangeListener(checkChangeListener);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    // 选中监听回调
    public interface OnItemSelectedListener {
        void onSelected(int index);
    }
}
