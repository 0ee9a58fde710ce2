package unnamed;

import android.util.Base64;

public class Base64Decoder {

    /**
     * Decodes standard Base64; line breaks are ignored. Bad input throws IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
