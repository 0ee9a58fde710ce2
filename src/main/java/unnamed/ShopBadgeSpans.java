/*
 * Builds spannable text for listing labels: a small platform badge image placed before a price,
 * and spans that set an absolute text size. createBadgeImage picks a mipmap by type and size and
 * wraps it in a CenteredImageSpan. createPriceSpan puts that image over a placeholder first
 * character, and the size helpers apply an AbsoluteSizeSpan in dip to the start of a string.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;

import com.app.bfb.MainApplication;
import com.app.bfb.R;

/**
 * 平台
 *
 */

public class ShopBadgeSpans {
    /**
     * Types 2 and 3 each have their own badge set and ignore tmall; any other type uses tmall to
     * choose between two further sets. Within each set, size 1 and 2 map to their own images and
     * any other value falls to the size 3 image, so size 0 or 5 both give size_3.
     */
    public static ImageSpan createBadgeImage(int type, boolean tmall, int size) {
        int resId;
        CenteredImageSpan bitmapSpan;
        switch (type) {
            case 2:
                switch (size) {
                    case 1:
                        resId = R.mipmap.ic_shop_jd_size_1;
                        break;
                    case 2:
                        resId = R.mipmap.ic_shop_jd_size_2;
                        break;
                    case 3:
                    default:
                        resId = R.mipmap.ic_shop_jd_size_3;
                        break;
                }
                // Every branch builds the span the same way, with ALIGN_BASELINE and 2dp converted
                // to pixels; only the resource ID differs.
                bitmapSpan = new CenteredImageSpan(MainApplication.instance, resId, ImageSpan.ALIGN_BASELINE,
                        DensityUtil.dpToPx(2.0F));
                break;
            case 3:
                switch (size) {
                    case 1:
                        resId = R.mipmap.ic_shop_pdd_size_1;
                        break;
                    case 2:
                        resId = R.mipmap.ic_shop_pdd_size_2;
                        break;
                    case 3:
                    default:
                        resId = R.mipmap.ic_shop_pdd_size_3;
                        break;
                }
                bitmapSpan = new CenteredImageSpan(MainApplication.instance, resId, ImageSpan.ALIGN_BASELINE,
                        DensityUtil.dpToPx(2.0F));
                break;
            default:
                if (tmall) {
                    switch (size) {
                        case 1:
                            resId = R.mipmap.ic_shop_tmall_size_1;
                            break;
                        case 2:
                            resId = R.mipmap.ic_shop_tmall_size_2;
                            break;
                        case 3:
                        default:
                            resId = R.mipmap.ic_shop_tmall_size_3;
                            break;
                    }
                    bitmapSpan = new CenteredImageSpan(MainApplication.instance, resId, ImageSpan.ALIGN_BASELINE,
                            DensityUtil.dpToPx(2.0F));
                } else {
                    switch (size) {
                        case 1:
                            resId = R.mipmap.ic_shop_tb_size_1;
                            break;
                        case 2:
                            resId = R.mipmap.ic_shop_tb_size_2;
                            break;
                        case 3:
                        default:
                            resId = R.mipmap.ic_shop_tb_size_3;
                            break;
                    }
                    bitmapSpan = new CenteredImageSpan(MainApplication.instance, resId, ImageSpan.ALIGN_BASELINE,
                            DensityUtil.dpToPx(2.0F));
                }
                break;
        }
        return bitmapSpan;
    }

    /**
     * 快速创建带标志带价格
     * @param price   价格
     * @param type    来源 , 2：京东 , 3:拼多多 , 其他：淘宝
     * @param tmall   是否淘宝天猫
     * @param size    大小 1、2、3
     * @return span
     */
    public static SpannableString createPriceSpan(String price, int type, boolean tmall, int size) {
        // The leading "1" is a placeholder that the badge image covers, so the price starts at
        // index 1. For example, "9.9" becomes "19.9" with the image spanning index 0 to 1.
        SpannableString tempSp = new SpannableString("1" + price);
        ImageSpan bitmapSpan = createBadgeImage(type, tmall, size);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the image span.
        tempSp.setSpan(bitmapSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tempSp;
    }

    /**
     * 快速创建修改过大小的span
     * @param size 大小
     * @param text 文本
     * @return spannable
     */
    public static SpannableString createSizeSpan(int size, String text) {
        SpannableString tempSp = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan =
                new AbsoluteSizeSpan(size, true);
        // Only the first character is resized; empty text makes setSpan throw
        // IndexOutOfBoundsException.
        tempSp.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tempSp;
    }

    /**
     * 快速创建一个range大小修改的span
     * @param size        大小
     * @param text        文本
     * @param length      范围
     * @return spannable
     */public static SpannableString createSizeSpanWithRange(int size, String text, int length) {
        SpannableString tempSp = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan =
                new AbsoluteSizeSpan(size, true);
        // length must lie within 0 and text.length(), or setSpan throws. For "12.50" with length
        // 2, only "12" is resized.
        tempSp.setSpan(absoluteSizeSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tempSp;
    }
}
