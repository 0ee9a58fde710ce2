/*
 * Builds a hint dialog from a HintDialogBuilder. onCreate reads the builder's content map and type
 * to fill the title, the message, the detail rows and the buttons. Button taps go through
 * clickLeft and clickRight to whichever listener the constructor overload stored. Only one of
 * buttonListener and dismissListener is set, and the other stays null. The builder is read only in
 * onCreate.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;

import java.util.Map;

/**
 * A hint with a title, a message and label/value rows, closed by one button (TYPE_ONE, with a
 * DismissListener) or two (TYPE_TWO, with a ButtonListener). The content is a map: the title and
 * message keys fill those lines, every other entry becomes a row, in map order. The dialog never
 * closes itself on a button; the listener decides.
 */
public class HintDialogV2 extends Dialog {

    /**
     * Map key read as the title. TITLE and TITLE_KEY hold the same string, so a caller can use any
     * of the three names.
     */
    public static final String KEY_TITLE = "title";
    public static final String TITLE = KEY_TITLE;
    public static final String TITLE_KEY = KEY_TITLE;

    /**
     * Map key read as the message. The four names below it hold the same string.
     */
    public static final String KEY_CONTENT = "content";
    public static final String CONTENT = KEY_CONTENT;
    public static final String KEY_MESSAGE = KEY_CONTENT;
    public static final String MESSAGE = KEY_CONTENT;
    public static final String MESSAGE_KEY = KEY_CONTENT;

    /**
     * Dereferenced in onCreate, so a null builder makes onCreate throw.
     */
    private HintDialogBuilder builder;
    private ButtonListener buttonListener;
    private DismissListener dismissListener;

    /**
     * Stores only the ButtonListener, so both buttons route to it and dismissListener stays null.
     */
    public HintDialogV2(Context context, HintDialogBuilder builder, ButtonListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.builder = builder;
        this.buttonListener = listener;
    }

    public HintDialogV2(Context context, HintDialogBuilder builder, DismissListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.builder = builder;
        this.dismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_v2);
        // The back key and outside taps do not close the dialog. It closes only through a button
        // path that calls dismiss.
        setCancelable(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen width in pixels, so a 1080 px screen gives 864 px.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(lp);

        TextView titleView = findViewById(R.id.tv_hint_title);
        TextView messageView = findViewById(R.id.tv_hint_message);
        LinearLayout details = findViewById(R.id.ll_hint_details);
        // Both lines start hidden and appear only when their key is present, so a missing title
        // takes no space.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        // Null content leaves a body with buttons only. Rows follow the map's iteration order: a
        // LinkedHashMap keeps insertion order, while a HashMap's order is unspecified.
        if (builder.content != null) {
            for (Map.Entry<String, String> entry : builder.content.entrySet()) {
                if (KEY_TITLE.equals(entry.getKey())) {
                    titleView.setText(entry.getValue());
                    titleView.setVisibility(View.VISIBLE);
                } else if (KEY_CONTENT.equals(entry.getKey())) {
                    messageView.setText(entry.getValue());
                    messageView.setVisibility(View.VISIBLE);
                } else {
                    // Every key other than title and message becomes a label/value row appended to
                    // the details layout.
                    details.addView(createRow(entry.getKey(), entry.getValue()));
                }
            }
        }

        View twoButtons = findViewById(R.id.ll_hint_two_buttons);
        TextView leftBtn = findViewById(R.id.tv_hint_left);
        TextView rightBtn = findViewById(R.id.tv_hint_right);
        TextView singleBtn = findViewById(R.id.tv_hint_single);
        // Any type other than TYPE_ONE, null included, takes the two-button branch.
        if (builder.type == HintDialogBuilder.DialogType.TYPE_ONE) {
            twoButtons.setVisibility(View.GONE);
            singleBtn.setVisibility(View.VISIBLE);
            // The text falls back from buttonText to confirmText and then to the ok string. For
            // example, setting only setConfirmText("Got it") shows "Got it".
            String text = builder.buttonText != null ? builder.buttonText : builder.confirmText;
            singleBtn.setText(text != null ? text : getContext().getString(R.string.ok));
        } else {
            singleBtn.setVisibility(View.GONE);
            twoButtons.setVisibility(View.VISIBLE);
            // The left button falls back to the cancel string and the right button to ok.
            leftBtn.setText(builder.cancelText != null ? builder.cancelText : getContext().getString(R.string.cancel));
            rightBtn.setText(builder.confirmText != null ? builder.confirmText : getContext().getString(R.string.ok));
        }
        // Listeners are attached to all three buttons whatever the type. A GONE button cannot be
        // tapped, so only the visible ones ever fire.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeft();
            }
        });
        // The right button and the single button share this listener, so TYPE_ONE's only button
        // acts as confirm.
        View.OnClickListener confirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRight();
            }
        };
        rightBtn.setOnClickListener(confirm);
        singleBtn.setOnClickListener(confirm);
    }

    /**
     * Builds a horizontal row: the label keeps its natural width, and the value takes the rest of
     * the width through width 0 and weight 1.
     */
    private View createRow(String label, String value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Converts 4 dp of vertical padding to pixels, so density 3 gives 12 px.
        int padding = (int) (4 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setTextColor(getContext().getResources().getColor(R.color.mSignificant_text));
        TextView valueView = new TextView(getContext());
        valueView.setText(value);
        valueView.setTextColor(getContext().getResources().getColor(R.color.mUnimportant_text));
        row.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(valueView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    /**
     * The left button is the cancel button.
     */
    private void clickLeft() {
        // With a ButtonListener the dialog stays open unless the listener dismisses it. With a
        // DismissListener this button only dismisses and calls no listener method.
        if (buttonListener != null) {
            buttonListener.onCancel(this);
            buttonListener.onLeftClick(this);
            buttonListener.onPositiveClick(this);
        } else if (dismissListener != null) {
            dismiss();
        }
    }

    /**
     * The right button, or the only one, confirms.
     */
    private void clickRight() {
        // The three calls run in this order on every tap. Nothing here dismisses the dialog, so
        // DismissListener.onDismiss is only a callback and closing is left to the listener.
        if (buttonListener != null) {
            buttonListener.onConfirm(this);
            buttonListener.onRightClick(this);
            buttonListener.onNegativeClick(this);
        } else if (dismissListener != null) {
            dismissListener.onButtonClick(this);
            dismissListener.onConfirm(this);
            dismissListener.onDismiss(this);
        }
    }

    /**
     * Listener of a two-button dialog. Each button reaches every method of its side, so a caller
     * overrides whichever name it uses: left is onCancel, onLeftClick or onPositiveClick, right is
     * onConfirm, onRightClick or onNegativeClick.
     */
    public abstract static class ButtonListener {

        public void onCancel(Dialog dialog) {
        }

        public void onLeftClick(Dialog dialog) {
        }

        public void onPositiveClick(Dialog dialog) {
        }

        public void onConfirm(Dialog dialog) {
        }

        public void onRightClick(Dialog dialog) {
        }

        public void onNegativeClick(Dialog dialog) {
        }
    }

    /**
     * Listener of a one-button dialog; the button reaches all three methods.
     */
    public abstract static class DismissListener {

        public void onButtonClick(Dialog dialog) {
        }

        public void onConfirm(Dialog dialog) {
        }

        public void onDismiss(Dialog dialog) {
        }
    }

    public static class HintDialogBuilder {

        public enum DialogType {
            TYPE_ONE, TYPE_TWO
        }

        private Map<String, String> content;
        /**
         * The dialog has two buttons when setType is never called.
         */
        private DialogType type = DialogType.TYPE_TWO;
        private String cancelText;
        private String confirmText;
        private String buttonText;

        public void setContent(Map<String, String> content) {
            this.content = content;
        }

        /**
         * These setters all store the same single map, so the last call wins.
         */
        public void setContents(Map<String, String> content) { setContent(content); }

        public void setItems(Map<String, String> content) { setContent(content); }

        public void setTexts(Map<String, String> content) { setContent(content); }

        public void setData(Map<String, String> content) { setContent(content); }

        public void setDetails(Map<String, String> content) { setContent(content); }

        public void setHintMap(Map<String, String> content) { setContent(content); }

        public void setParams(Map<String, String> content) { setContent(content); }

        public void setType(DialogType type) {
            this.type = type;
        }

        public void setDialogType(DialogType type) { setType(type); }

        public void setCancelText(String text) {
            cancelText = text;
        }

        public void setLeftText(String text) { setCancelText(text); }

        public void setConfirmText(String text) {
            confirmText = text;
        }

        public void setRightText(String text) { setConfirmText(text); }

        /**
         * Button texts in order: the first is the left (cancel) button, a later one the right
         * (confirm) one.
         */
        public void addButtonText(String text) {
            // The first call fills cancelText and every later call overwrites confirmText. For
            // example, addButtonText("No") then addButtonText("Yes") gives No on the left and Yes
            // on the right. If setCancelText was called first, the first add goes to confirm.
            if (cancelText == null) {
                cancelText = text;
            } else {
                confirmText = text;
            }
        }

        /**
         * Text of the single TYPE_ONE button; the confirm text is used when this is not set.
         */
        public void setButtonText(String text) {
            buttonText = text;
        }
    }

    /**
     * The same builder under a shorter name; it adds no members.
     */
    public static class Builder extends HintDialogBuilder {
    }
}
