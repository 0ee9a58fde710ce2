package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A year and month picker over a range of months: a year wheel (labelled 年) and a month wheel
 * (月) whose months are limited by the range in the first and last year. Months are reported
 * two-digit ("03"), so year + "-" + month is a yyyy-MM value.
 */
public class DatePicker extends OptionPicker<String> {

    public interface OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        /**
         * Not called: the year-month picker has no day wheel.
         */
        void onDayWheeled(int index, String day);
    }

    private int startYear = 2018;
    private int startMonth = 1;
    private int endYear = 2018;
    private int endMonth = 12;
    private int selectedYear;
    private int selectedMonth;
    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    /**
     * mode 1 is year and month, the form every caller uses.
     */
    public DatePicker(Activity activity, int mode) {
        super(activity, (DataProvider) null);
    }

    /**
     * First selectable month; the day is not shown.
     */
    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
    }

    /**
     * Last selectable month.
     */
    public void setRangeEnd(int year, int month) {
        endYear = year;
        endMonth = month;
    }

    /**
     * The month selected when the picker opens; out-of-range values go to the nearest end.
     */
    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return selectedFirstItem();
    }

    public String getSelectedMonth() {
        return selectedSecondItem();
    }

    @Override
    public void show() {
        // Turn the wanted year and month into wheel positions within the current range.
        int yearIndex = Math.max(0, Math.min(selectedYear - startYear, endYear - startYear));
        int month = selectedMonth;
        int first = firstMonth(startYear + yearIndex);
        int last = lastMonth(startYear + yearIndex);
        setSelectedIndex(yearIndex, Math.max(first, Math.min(month, last)) - first);
        super.show();
    }

    @Override
    protected List<String> firstData() {
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        return years;
    }

    @Override
    protected List<String> secondData(int firstIndex) {
        int year = startYear + firstIndex;
        List<String> months = new ArrayList<>();
        for (int m = firstMonth(year); m <= lastMonth(year); m++) {
            months.add(String.format(Locale.US, "%02d", m));
        }
        return months;
    }

    @Override
    protected String labelFor(int column) {
        return column == 0 ? "年" : "月";
    }

    @Override
    protected void onWheeled(int column, int index, String item) {
        remember();
        if (onWheelListener == null) {
            return;
        }
        if (column == 0) {
            onWheelListener.onYearWheeled(index, item);
        } else {
            onWheelListener.onMonthWheeled(index, item);
        }
    }

    @Override
    protected void onSubmit(String year, String month) {
        remember();
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(year, month);
        }
    }

    /**
     * Keeps the wheels' month as the selection for the next show.
     */
    private void remember() {
        try {
            selectedYear = Integer.parseInt(selectedFirstItem());
            selectedMonth = Integer.parseInt(selectedSecondItem());
        } catch (NumberFormatException ignored) {
            // Empty range: keep the previous selection.
        }
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth(int year) {
        return year == endYear ? endMonth : 12;
    }

    // ---- appearance ----

    /**
     * Window gravity of the dialog (87 = bottom, full width).
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setContentHeight(int gravity) {
        setGravity(gravity);
    }

    public void setLayoutHeight(int gravity) {
        setGravity(gravity);
    }

    /**
     * Colour of the 年 and 月 labels.
     */
    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    /**
     * Pressed colour of the submit button.
     */
    public void setPressedTextColor(int color) {
        setSubmitPressedTextColor(color);
    }
}
