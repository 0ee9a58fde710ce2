package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * How long a stored Taobao token time ("yyyy/MM/dd/HH", the hour it was saved) stays valid.
     */
    private static final long TOKEN_VALID_MILLIS = 2 * 60 * 60 * 1000L;

    /**
     * The date, or null when the text is empty or does not match the pattern.
     */
    public static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    public static Date parseTime(String text, String pattern) {
        return parse(text, pattern);
    }

    /**
     * True when the date falls on today's calendar day (device time zone).
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when the time is not in the future and less than two hours old; null gives false.
     */
    public static boolean isValidTime(Date time) {
        if (time == null) {
            return false;
        }
        long age = System.currentTimeMillis() - time.getTime();
        return age >= 0 && age < TOKEN_VALID_MILLIS;
    }
}
