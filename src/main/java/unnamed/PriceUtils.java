package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price and count formatting. Decimal strings go through BigDecimal, so 59.9 - 10 gives "49.9"
 * and not 49.900000000000006.
 */
public class PriceUtils {

    /**
     * True for 0 (callers treat a zero price as absent).
     */
    public static boolean isZero(double value) {
        return Math.abs(value) < 0.000001;
    }

    public static boolean isEmptyPrice(double value) {
        return isZero(value);
    }

    /**
     * Rounded to at most two decimals with trailing zeros dropped: "12.50" gives "12.5", "10.0"
     * gives "10". Text that is not a number (such as "null") gives "0".
     */
    public static String formatPrice(String price) {
        BigDecimal value = parse(price).setScale(2, RoundingMode.HALF_UP);
        return strip(value);
    }

    public static String formatCouponPrice(String price) {
        return formatPrice(price);
    }

    public static String formatCoupon(String price) {
        return formatPrice(price);
    }

    public static String format(String price) {
        return formatPrice(price);
    }

    public static String formatMoney(String price) {
        return formatPrice(price);
    }

    /**
     * Always two decimals: "12.5" gives "12.50".
     */
    public static String formatPriceFixed(String price) {
        return parse(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * a - b as a plain decimal string.
     */
    public static String subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
    }

    public static String subtractPrice(double a, double b) {
        return subtract(a, b);
    }

    /**
     * a × b as a plain decimal string.
     */
    public static String multiply(String a, String b) {
        return parse(a).multiply(parse(b)).toPlainString();
    }

    /**
     * The count rounded half-up to the given number of decimals; text that is not a number gives
     * 0.
     */
    public static double round(String count, int scale) {
        return parse(count).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double scale(String count, int scale) {
        return round(count, scale);
    }

    public static double parseNumber(String count, int scale) {
        return round(count, scale);
    }

    public static double formatCount(String count, int scale) {
        return round(count, scale);
    }

    public static double roundVolume(String count, int scale) {
        return round(count, scale);
    }

    public static double roundSaleVolume(String count, int scale) {
        return round(count, scale);
    }

    public static double convertVolume(String count, int scale) {
        return round(count, scale);
    }

    /**
     * Drops trailing zeros and exponent notation: "12.50" gives "12.5", "100.0" gives "100",
     * "1.0E7" gives "10000000". Text that is not a number is returned as it is.
     */
    public static String trimZeros(String number) {
        try {
            return strip(new BigDecimal(number.trim()));
        } catch (RuntimeException e) {
            return number;
        }
    }

    public static String trimZero(String number) {
        return trimZeros(number);
    }

    public static String formatNumber(String number) {
        return trimZeros(number);
    }

    public static String formatSales(String number) {
        return trimZeros(number);
    }

    public static String formatVolume(String number) {
        return trimZeros(number);
    }

    public static String formatSaleVolume(String number) {
        return trimZeros(number);
    }

    private static BigDecimal parse(String text) {
        if (text == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String strip(BigDecimal value) {
        // stripTrailingZeros turns 0.00 into 0 only from Java 8 on; compareTo covers older ones.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
