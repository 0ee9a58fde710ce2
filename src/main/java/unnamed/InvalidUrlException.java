/*
 * Unchecked exception whose message embeds the offending URL, or a fixed placeholder when the URL
 * is null or empty.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 用于异常方面的处理
 * */
public class InvalidUrlException extends RuntimeException{
    public InvalidUrlException(String url) {
        super(new StringBuilder("You've configured an invalid url : ").append(TextUtils.isEmpty(url) ? "EMPTY_OR_NULL_URL" : url).toString());
    }
}
