package com.app.bfb.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text. Tapping the icon
 * empties the field and tells the OperateListener. The icon is the drawableRight/drawableEnd given
 * in XML, or the framework's clear icon. It is put back on every text or focus change, so a caller
 * that sets its own compound drawables keeps the other three.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private OperateListener operateListener;
    private boolean iconShown;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable[] drawables = getCompoundDrawablesRelative();
        clearDrawable = drawables[2] != null ? drawables[2] : getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
            // The framework icon is a menu icon; it is drawn at the text height.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        } else if (clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    public void setOnOperateListener(OperateListener listener) {
        this.operateListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            // Called from the super constructor's setText, before the icon is known.
            return;
        }
        iconShown = hasFocus() && length() > 0;
        Drawable right = iconShown ? clearDrawable : null;
        // Start/end drawables (from XML) may not be resolved to left/right yet, so they are kept
        // in relative terms.
        Drawable[] rel = getCompoundDrawablesRelative();
        if (rel[0] != null || rel[2] != null) {
            if (rel[2] != right) {
                setCompoundDrawablesRelative(rel[0], rel[1], right, rel[3]);
            }
        } else {
            Drawable[] d = getCompoundDrawables();
            if (d[2] != right) {
                setCompoundDrawables(d[0], d[1], right, d[3]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (iconShown) {
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            boolean onIcon = event.getX() >= iconLeft - getCompoundDrawablePadding()
                    && event.getX() <= getWidth();
            if (onIcon) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (operateListener != null) {
                        operateListener.onOperate();
                    }
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Told after the clear icon has emptied the field.
     */
    public interface OperateListener {
        void onOperate();
    }
}
