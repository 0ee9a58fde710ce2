package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Lets an amount field hold only a money amount: digits with at most one point and two decimals,
 * no leading point and no leading zero before another digit ("0.5" and "12.34" pass; ".5",
 * "05" and "1.234" do not). A change that would break this is dropped. The amount's range is not
 * checked.
 */
public class MoneyInputFilter implements InputFilter {
    private static final Pattern MONEY = Pattern.compile("(0|[1-9]\\d*)(\\.\\d{0,2})?");

    /**
     * The field the filter is set on.
     */
    public MoneyInputFilter(EditText editText) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || MONEY.matcher(result).matches()) {
            return null;
        }
        // Keep the text as it was: a deletion gives back what was removed, an insertion nothing.
        return dest.subSequence(dstart, dend);
    }
}
