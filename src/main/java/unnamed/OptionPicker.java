/*
 * Shows a two-column picker dialog in which the second column's options are reloaded from the
 * first column's selection. Options come from firstData and secondData, which read the
 * DataProvider unless a subclass overrides them. The dialog and its views are built once, on the
 * first show, from the appearance fields, so those setters only take effect before that; every
 * show then reloads both wheels through loadWheels. The wheel listeners keep firstItems,
 * secondItems and the two selected indices in step, and submit reads the wheels, closes the dialog
 * and passes the two selected strings to onSubmit.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with two linked wheels: the second column's options depend on the first
 * column's selection. Cancel closes it; submit closes it and reports the selected strings.
 */
public class OptionPicker<T> {

    /**
     * The columns' options. Only the two-column form is shown (isOnlyTwo true); the third
     * column's data is not asked for.
     */
    public interface DataProvider {
        @NonNull
        List<String> provideFirstData();

        /**
         * Called whenever the wheels are loaded or the first wheel moves, with the first column's
         * index after clamping.
         */
        @NonNull
        List<String> provideSecondData(int firstIndex);

        @Nullable
        List<String> provideThirdData(int firstIndex, int secondIndex);

        boolean isOnlyTwo();
    }

    /**
     * DataProvider under other method names.
     */
    public interface OptionDataProvider {
        @NonNull
        List<String> getFirstOptions();

        @NonNull
        List<String> getSecondOptions(int firstPosition);

        @Nullable
        List<String> getThirdOptions(int firstPosition, int secondPosition);

        boolean isLinkage();
    }

    /**
     * A subclass that overrides onSubmit without calling it, as DatePicker does, bypasses this
     * listener.
     */
    public interface OnStringPickListener {
        /**
         * The selected strings; third is always "".
         */
        void onPicked(String first, String second, String third);
    }

    protected final Activity activity;
    /**
     * Null when a subclass supplies its options by overriding firstData and secondData, as
     * DatePicker does.
     */
    private DataProvider provider;
    private OnStringPickListener onStringPickListener;

    /**
     * Created on the first show and reused afterwards, so the views it holds stay the same for the
     * picker's life.
     */
    protected Dialog dialog;
    protected TextView titleView;
    protected NumberPicker firstWheel;
    protected NumberPicker secondWheel;
    /**
     * Copies of the lists the data methods returned, reloaded on each show and, for the second
     * column, whenever the first wheel moves.
     */
    protected List<String> firstItems = new ArrayList<>();
    protected List<String> secondItems = new ArrayList<>();
    /**
     * Wheel positions into firstItems and secondItems; loadWheels clamps them, so they may be set
     * out of range before the dialog exists.
     */
    protected int selectedFirst;
    protected int selectedSecond;

    private int textSizeSp = 16;
    private Integer textColor;
    private int cancelTextSizeSp = 16;
    private int submitTextSizeSp = 16;
    private int cancelTextColor = Color.BLACK;
    /**
     * Null gives the cancel button one colour; otherwise the pressed state uses this one.
     */
    private Integer cancelPressedColor;
    private int submitTextColor = Color.BLACK;
    protected Integer submitPressedColor;
    private int topHeightDp = 44;
    private int topLineColor = Color.LTGRAY;
    private int topLineHeightPx = 1;
    /**
     * 0 by default, meaning equal columns; only values strictly between 0 and 1 are used.
     */
    private float columnWeight;
    protected CharSequence titleText;
    protected int titleTextColor = Color.BLACK;
    protected Integer labelTextColor;
    /**
     * Where the dialog window sits; the default is bottom and full width.
     */
    protected int gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
    private int animationStyle;

    public OptionPicker(Activity activity, DataProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    /**
     * Wraps an OptionDataProvider in a DataProvider, forwarding each call to the matching method,
     * so the rest of the class reads one interface.
     */
    public OptionPicker(Activity activity, final OptionDataProvider provider) {
        this(activity, new DataProvider() {
            @NonNull
            @Override
            public List<String> provideFirstData() {
                return provider.getFirstOptions();
            }

            @NonNull
            @Override
            public List<String> provideSecondData(int firstIndex) {
                return provider.getSecondOptions(firstIndex);
            }

            @Nullable
            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return provider.getThirdOptions(firstIndex, secondIndex);
            }

            @Override
            public boolean isOnlyTwo() {
                // Two linked columns are what the picker shows.
                return true;
            }
        });
    }

    // ---- data, overridden by DatePicker ----

    protected List<String> firstData() {
        // Read on every loadWheels call, so a provider can return different options for each show.
        return provider.provideFirstData();
    }

    protected List<String> secondData(int firstIndex) {
        return provider.provideSecondData(firstIndex);
    }

    /**
     * Text shown after the wheel of the column, or null.
     */
    protected String labelFor(int column) {
        return null;
    }

    /**
     * Called after the user turned a wheel (column 0 or 1) to the item at index.
     */
    protected void onWheeled(int column, int index, String item) {
    }

    /**
     * The third value is fixed to the empty string because the picker has only two columns.
     */
    protected void onSubmit(String first, String second) {
        if (onStringPickListener != null) {
            onStringPickListener.onPicked(first, second, "");
        }
    }

    // ---- selection and display ----

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        // Before the dialog is built this only stores the indices for the first show; afterwards
        // both wheels are reloaded at once, with out-of-range indices clamped.
        selectedFirst = firstIndex;
        selectedSecond = secondIndex;
        if (firstWheel != null) {
            loadWheels();
        }
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        onStringPickListener = listener;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void show() {
        if (dialog == null) {
            // Built lazily so the appearance settings made after construction are used.
            dialog = buildDialog();
        }
        // Reloaded on every show so changed options and selections set since the last show appear.
        loadWheels();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected String selectedFirstItem() {
        return item(firstItems, selectedFirst);
    }

    protected String selectedSecondItem() {
        return item(secondItems, selectedSecond);
    }

    /**
     * The steps run in this order because the second column's options depend on the clamped first
     * index: with three first items and selectedFirst 7, the index becomes 2 and the second list
     * is loaded for the third item.
     */
    private void loadWheels() {
        firstItems = new ArrayList<>(firstData());
        selectedFirst = clamp(selectedFirst, firstItems);
        secondItems = new ArrayList<>(secondData(selectedFirst));
        selectedSecond = clamp(selectedSecond, secondItems);
        // fill dereferences the wheels, so this runs only after buildDialog; show and
        // setSelectedIndex both ensure that.
        fill(firstWheel, firstItems, selectedFirst);
        fill(secondWheel, secondItems, selectedSecond);
    }

    private static int clamp(int index, List<String> items) {
        // Pulls an index into the list's range: 5 with three items gives 2, -1 gives 0, and an
        // empty list gives 0 (the max of 0 and -1).
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private static String item(List<String> items, int index) {
        // An index outside the list, which clamp leaves on an empty list, gives "", so submitting
        // an empty column reports an empty string.
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    private static void fill(NumberPicker wheel, List<String> items, int selected) {
        // The displayed values must be cleared before the range shrinks below their count.
        wheel.setDisplayedValues(null);
        // The range is 0 to size-1, one position per item; an empty list still gets a range of one
        // position.
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.size() - 1, 0));
        // An empty list shows a single blank entry, since NumberPicker needs a displayed value for
        // each position in its range.
        wheel.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        wheel.setValue(selected);
        // Set after the range, so the wheel stops at its first and last items instead of wrapping
        // round.
        wheel.setWrapSelectorWheel(false);
    }

    private Dialog buildDialog() {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = topButton("取消", cancelTextSizeSp, cancelTextColor, cancelPressedColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Kept in a field so setTitleText can change the text while the dialog exists.
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (titleText != null) {
            titleView.setText(titleText);
        }
        TextView submit = topButton("确定", submitTextSizeSp, submitTextColor, submitPressedColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read the wheels directly, in case a fling has not reported its last value.
                selectedFirst = firstWheel.getValue();
                selectedSecond = secondWheel.getValue();
                // The dialog is dismissed before the result is reported; onSubmit receives the
                // items at the indices just read from the wheels.
                dismiss();
                onSubmit(selectedFirstItem(), selectedSecondItem());
            }
        });
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar's height is converted from dp here, so setTopHeight must come before the first
        // show.
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, topHeightDp)));

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLineHeightPx));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        firstWheel = wheel();
        secondWheel = wheel();
        // A weight of 0 (or none) gives both columns the same width.
        float firstWeight = columnWeight > 0 && columnWeight < 1 ? columnWeight : 0.5f;
        // The two weights add up to 1: a columnWeight of 0.4 gives 0.4 and 0.6, while 0 or 1.5
        // gives 0.5 each.
        addColumn(wheels, firstWheel, labelFor(0), firstWeight);
        addColumn(wheels, secondWheel, labelFor(1), 1 - firstWeight);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changing the first column reloads the second, keeping its current position if
                // still valid: position 10 in a new list of six options becomes 5.
                selectedFirst = newVal;
                secondItems = new ArrayList<>(secondData(newVal));
                selectedSecond = clamp(secondWheel.getValue(), secondItems);
                fill(secondWheel, secondItems, selectedSecond);
                // Reported after the second column is reloaded, so an override that reads
                // selectedSecondItem, as DatePicker's does, sees the new list.
                onWheeled(0, newVal, selectedFirstItem());
            }
        });
        secondWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedSecond = newVal;
                onWheeled(1, newVal, selectedSecondItem());
            }
        });

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // The white window background and zero decor padding let the white content reach the
            // window edges, and with MATCH_PARENT width the default gravity spans the bottom of
            // the screen.
            window.setBackgroundDrawableResource(android.R.color.white);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        return d;
    }

    private TextView topButton(String text, int sizeSp, int color, Integer pressedColor) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int padding = DensityUtil.dp2px(activity, 15);
        button.setPadding(padding, 0, padding, 0);
        if (pressedColor == null) {
            button.setTextColor(color);
        } else {
            // The pressed state comes first because a ColorStateList takes the first matching
            // entry; the empty set matches every other state.
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
        }
        return button;
    }

    private NumberPicker wheel() {
        NumberPicker wheel = new NumberPicker(activity);
        // Keeps NumberPicker's inner text field from taking focus, so tapping a wheel does not
        // open the keyboard for typing a value.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker's setTextSize and setTextColor exist only from Android 10 (API 29); below
        // that the wheels keep the platform style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // NumberPicker takes a pixel size, so the sp value is converted with the display
            // metrics: 16 sp at a scaled density of 2.0 gives 32 px.
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    activity.getResources().getDisplayMetrics()));
            if (textColor != null) {
                wheel.setTextColor(textColor);
            }
        }
        return wheel;
    }

    private void addColumn(LinearLayout row, NumberPicker wheel, String label, float weight) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.HORIZONTAL);
        column.setGravity(Gravity.CENTER);
        column.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (label != null) {
            TextView labelView = new TextView(activity);
            labelView.setText(label);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // Labels use labelTextColor when it is set, otherwise the title colour.
            labelView.setTextColor(labelTextColor != null ? labelTextColor : titleTextColor);
            column.addView(labelView);
        }
        // A width of 0 with a weight lets the row share its width by the weights computed in
        // buildDialog.
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
    }

    // ---- appearance; set before the first show ----

    /**
     * Wheel text size in sp (applied from Android 10, where NumberPicker takes a size).
     */
    public void setTextSize(int sizeSp) {
        // Also sizes the title and the column labels.
        textSizeSp = sizeSp;
    }

    public void setCancelTextSize(int sizeSp) {
        cancelTextSizeSp = sizeSp;
    }

    public void setSubmitTextSize(int sizeSp) {
        submitTextSizeSp = sizeSp;
    }

    /**
     * Wheel text colours. NumberPicker paints every item alike (from Android 10), in the selected
     * colour.
     */
    public void setTextColor(int selectedColor, int normalColor) {
        textColor = selectedColor;
    }

    public void setTextColors(int selectedColor, int normalColor) {
        setTextColor(selectedColor, normalColor);
    }

    /**
     * Height of the bar with cancel, title and submit, in dp.
     */
    public void setTopHeight(int heightDp) {
        topHeightDp = heightDp;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /**
     * Height of the line under the top bar, in px.
     */
    public void setTopLineHeight(int heightPx) {
        topLineHeightPx = heightPx;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setCancelPressedTextColor(int color) {
        cancelPressedColor = color;
    }

    public void setCancelPressedColor(int color) {
        setCancelPressedTextColor(color);
    }

    public void setCancelTextPressedColor(int color) {
        setCancelPressedTextColor(color);
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSubmitPressedTextColor(int color) {
        submitPressedColor = color;
    }

    public void setSubmitPressedColor(int color) {
        setSubmitPressedTextColor(color);
    }

    public void setSubmitTextPressedColor(int color) {
        setSubmitPressedTextColor(color);
    }

    /**
     * Share of the width the first column takes, between 0 and 1; 0 means equal columns.
     */
    public void setDividerRatio(float ratio) {
        // Negative values and values of 1 or more also give equal columns.
        columnWeight = ratio;
    }

    public void setColumnWeight(float weight) {
        setDividerRatio(weight);
    }

    public void setAnimationStyle(int styleRes) {
        animationStyle = styleRes;
    }

    // NumberPicker centres its items, draws its own selection dividers and shows one item above
    // and below the selection, with no public setters for these. The calls below are accepted and
    // leave the wheels as NumberPicker draws them.

    public void setTextGravity(int gravity) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerType(int type) {
    }

    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setColumnOffsets(int x, int y) {
    }

    public void setContentPadding(int x, int y) {
        setColumnOffsets(x, y);
    }

    public void setOffset(int x, int y) {
        setColumnOffsets(x, y);
    }

    public void setOffset(int count) {
    }

    public void setOffsetCount(int count) {
        setOffset(count);
    }
}
