/*
 * Checks and extracts parts of pasted or shared text using regular expressions and fixed URL
 * prefix tests. It covers password format, the presence of http, link prefixes, bracketed share
 * text, Chinese characters, six-character codes between marker symbols, and trailing newlines.
 * Patterns are compiled again on every call. Only isValidPassword, isPinduoduoUrl and isJdItemUrl
 * accept null; the other methods call methods on their argument directly.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于校验文本格式的正确性
 * 包含链接，口令形式的校验，淘宝短链和分享链接的判断，淘口令的解析。
 */
public class TextValidator {
    public static boolean isValidPassword(String str) {
        // Accepts 6 to 20 ASCII letters or digits, and the lookahead rejects all-digit strings:
        // "abc123" passes, while "123456" and "abc12" fail.
        return (!TextUtils.isEmpty(str)) && (Pattern.matches("^(?![0-9]+$)[0-9A-Za-z]{6,20}$", str));
    }


    /**
     * 判断文本中是否含有http或https字样
     */
    public static boolean containsHttp(String url) {
        // Matching is case-sensitive apart from the two casings listed, so mixed case such as
        // "Http" returns false.
        return url.contains("http") || url.contains("https") || url.contains("HTTP") || url.contains("HTTPS");
    }

    /**
     * 判断分享链接是否来自拼多多
     */
    public static boolean isPinduoduoUrl(String url) {

        return url != null && (url.startsWith("https://mobile.yangkeduo.com/"));
    }

    /**
     * 判断分享链接是否来自京东
     */
    public static boolean isJdItemUrl(String url) {
        return url != null && (url.startsWith("https://item.m.jd.com/") || url.startsWith("https://item.jd.com/"));
    }

    /**
     * 用于识别形如【...】https://m.tb.cn/ 的淘宝分享文本
     */
    public static boolean containsTaobaoShareText(String text) {
        Pattern p = null;
        Matcher m = null;
        // The bracket group is greedy, so when several 【】 pairs come before the link, the match
        // runs from the first 【 to the last 】 before it.
        p = Pattern.compile("【(.+)】https://m.tb.cn/");
        m = p.matcher(text);
        return m.find();
    }

    /**
     * 判断文本中是否含有中文字符
     */
    public static boolean containsChinese(String string) {
        Pattern p = Pattern
                .compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(string);
        if (m.find()) {
            return true;
        }
        return false;
    }


    /**
     * 用于解析淘宝分享文本
     *
     * @param text 形如【...】https://m.tb.cn/ 的分享文本
     * @return 【】中的内容，不匹配时返回原文本
     */
    public static String extractTaobaoLink(String text) {
        Pattern p = null;
        Matcher m = null;
        String target;
        target = text;
        // The text is matched again after the pre-check to read the group; when nothing matches,
        // the original text is returned unchanged.
        if (containsTaobaoShareText(text)) {
            p = Pattern.compile("【(.+)】https://m.tb.cn/");
            m = p.matcher(text);
            if (m.find()) {
                target = m.group(1);
            }
        }
        return target;
    }

    /**
     * 从消息中提取6位口令, 如Φabc123Φ 或Θabc123Θ
     *
     * @param information 含有口令的消息
     * @return 提取的口令，未找到时返回空字符串
     */
    public static String extractCode(String information) {
        String code = "";
        // The Φ-delimited form is tried first and the Θ form only if that finds nothing; e.g.
        // "xΦabc123Φ" gives "abc123", and a seven-character code between markers gives "".
        Pattern p = Pattern.compile("[Φ]([0-9A-Za-z]{6})[Φ]");
        Matcher m = p.matcher(information);
        if (m.find()) {
            code = m.group(1);
        } else {
            p = Pattern.compile("[Θ]([0-9A-Za-z]{6})[Θ]");
            m = p.matcher(information);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    public static boolean isTmallUrl(String url) {
        return url.startsWith("https://detail.tmall.com/") || url.startsWith("https://detail.m.tmall") || url.startsWith("https://h5.m.taobao.com") || url.startsWith("https://detail.ju.taobao.com") || url.startsWith("https://ju.taobao.com");
    }

    public static boolean isJdUrl(String url) {
        return url.startsWith("https://item.m.jd.com/ware/view.action?") || url.startsWith("https://wqs.jd.com/pingou/item.shtml?") || url.startsWith("https://item.m.jd.com/product/")
                || url.startsWith("https://mitem.jd")
                || url.startsWith("https://wqitem.jd.com/item/view");
    }

    public static boolean isPinduoduoPrefix(String inputText) {
        return inputText.startsWith("https://mobile.yangkeduo.com/");
    }


    /**
     * 去掉文末的回车换行符
     */
    public static String stripTrailingNewlines(String str) {
        // Only \n is matched, so a trailing \r stays. String.replace then removes that exact run
        // wherever it appears, e.g. "a\n\nb\n\n" becomes "ab".
        Pattern p = Pattern.compile("(\n+)$");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return str.replace(m.group(), "");
        }
        return str;
    }
}
