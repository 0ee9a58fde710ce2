package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * A server time for display as "yyyy-MM-dd HH:mm:ss". A Unix time in seconds (up to 10
     * digits) or milliseconds (13 digits) is converted; any other text is shown as it is, and
     * null as "".
     */
    public static String format(String time) {
        if (time == null) {
            return "";
        }
        String text = time.trim();
        if (!text.matches("\\d{1,13}")) {
            return time;
        }
        long value = Long.parseLong(text);
        long millis = text.length() > 10 ? value : value * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
