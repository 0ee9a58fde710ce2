/*
 * Two small guards that turn bad input into an immediate exception: an unparsable URL becomes
 * InvalidUrlException, and a null becomes NullPointerException carrying the caller's message.
 */
package unnamed;

import okhttp3.HttpUrl;

class ApiUtils {

    static HttpUrl parseUrl(String url) {
        // HttpUrl.parse returns null rather than throwing for a string it cannot parse, such as
        // one without an http or https scheme.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new InvalidUrlException(url);
        }
        return httpUrl;
    }

    static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
