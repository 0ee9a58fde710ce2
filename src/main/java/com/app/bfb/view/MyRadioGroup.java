/*
 * Keeps a single checked RadioButton across a tree of nested layouts. addView walks each added
 * child recursively and gives every button the shared childListener. A user's check reaches
 * setCheckedId, which unchecks every other button in the tree, checks the target, stores the id
 * and notifies the listener. protectFromCheckedChange stops the setChecked calls made there from
 * re-entering setCheckedId. A button added to a row after that row joined the group is never
 * hooked.
 */
package com.app.bfb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A vertical radio group whose RadioButtons may sit inside child layouts (rows), not only as
 * direct children. Buttons are found when a child is added, so a row is filled before it is added.
 * At most one button is checked; -1 means none (0 is a valid button id).
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * The last id passed to setCheckedId, even if no button has that id.
     */
    private int checkedId = -1;
    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean protectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored because setCheckedId unchecks the others itself. While the flag
            // is set, the group's own setChecked calls return here without recursing.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        this(context, null);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        hookButtons(child);
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            // If several added buttons are already checked, each one calls setCheckedId and
            // unchecks the rest, so the last in tree order stays checked.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with this id (anywhere below the group) and unchecks all others.
     */
    public void check(int id) {
        // Re-checking the current id is a no-op with no listener call. check(-1) always runs and
        // notifies, even when nothing was checked.
        if (id != -1 && id == checkedId) {
            return;
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        protectFromCheckedChange = true;
        uncheckOthers(this, id);
        if (id != -1) {
            // findViewById searches the whole subtree, so a button in a nested row is found. If
            // the id belongs to a view that is not a RadioButton, the id is still stored but
            // nothing is checked.
            View view = findViewById(id);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(true);
            }
        }
        protectFromCheckedChange = false;
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // Matching is by id alone, so any button that shares the target's id is left as it
                // was.
                if (child.getId() != id) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
