/*
 * Maps app links to a route name plus a Bundle of arguments, and builds a scheme URI for another
 * app from a landing link. It also checks a URL against the third-party scheme prefixes held in
 * the cached configuration. Each method works only from its argument, plus that cached
 * configuration in isThirdpartyScheme.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.app.bfb.entites.ConfigurationInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Route Helper
 *
 */

public class UrlRouter {

    public static Pair<String, Bundle> parseAikbaoRoute(String url) {

        // Stays empty whenever the route resolves to "unknown".
        Bundle bundle = new Bundle();
        String router = "unknown";

        Uri uri = Uri.parse(url);

        // The host must match exactly; a URL with no host gives null and falls through to
        // "unknown".
        if (TextUtils.equals(uri.getHost(), "www.coupon-app.example")) {

            List<String> pathSegments = uri.getPathSegments();
            if (!pathSegments.isEmpty()) {
                // Only the first path segment picks the route. A missing query parameter is stored
                // as null in the bundle; for example, a path of /goods_detail?id=5 gives
                // ("goods_detail", {id:"5", laiyuan:null}).
                router = pathSegments.get(0);
                switch (router) {
                    case "newUserGuide":
                    case "flashSale":
                    case "hotSaleList":
                    // These routes carry no arguments.
                    case "99":
                        break;
                    case "goods_detail":
                        bundle.putString("id", uri.getQueryParameter("id"));
                        bundle.putString("laiyuan", uri.getQueryParameter("laiyuan"));
                        break;
                    case "coupon":
                        bundle.putString("laiyuan", uri.getQueryParameter("laiyuan"));
                        break;
                    case "taobaoAuth":
                        bundle.putString("url", uri.getQueryParameter("url"));
                        break;
                    case "shareRegister":
                        bundle.putString("code", uri.getQueryParameter("code"));
                        break;
                    default:
                        // 未知的路由
                        router = "unknown";
                        break;
                }
            }
        }
        return Pair.create(router, bundle);
    }

    /**
     * 拼多多的schema
     */
    public static Uri toPinduoduoUri(String parseUrl) {
        // 如果链接中包含duo_coupon_landing.html，需要对后面的urlparse
        if (parseUrl.contains("duo_coupon_landing.html")) {
            // Everything before the marker is dropped and the remainder is decoded, so
            // "a/b/duo_coupon_landing.html%3Fid%3D1" becomes "duo_coupon_landing.html?id=1". If
            // decoding throws UnsupportedEncodingException, the original full URL is kept; an
            // IllegalArgumentException from a malformed escape is not caught here.
            String landingUrl = parseUrl.substring(parseUrl.indexOf("duo_coupon_landing.html"),
                    parseUrl.length());
            try {
                parseUrl = URLDecoder.decode(landingUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The URL, decoded or not, is appended after the fixed scheme prefix as is.
        return Uri.parse("pinduoduo://com.xunmeng.pinduoduo/" + parseUrl);
    }

    /**
     * 判断是不是第三方的scheme
     * @param url 要判断的url
     * @return true是第三方的scheme，false不是
     */
    public static boolean isThirdpartyScheme(String url) {
        boolean isThirdpartyScheme = false;
        // Returns false when no configuration is cached.
        ConfigurationInfo.ResultsBean readConfig = CacheUtils.readConfig();
        if (readConfig != null) {
            List<String> androidSchemes = readConfig.thirdparty_scheme.Android;
            for (String scheme : androidSchemes) {
                // This is a prefix match, and the loop stops at the first scheme that matches.
                if (url.startsWith(scheme)) {
                    isThirdpartyScheme = true;
                    break;
                }
            }
        }
        return isThirdpartyScheme;
    }
}
