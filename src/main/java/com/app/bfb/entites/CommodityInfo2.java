/*
 * Holds a commodity result: meta, an if_see flag, banner images with their sizes, and a list of
 * Item records. Item's @SerializedName alternates let Gson fill each field from any of several key
 * names, so sources with different names map onto one class. Item's getters derive values when
 * fields are zero: the after-coupon price from price and coupon, and the commission and commission
 * rate from tkRate when it is set. Every nested class is Serializable, which Java serialization
 * needs of each field type reachable from Item.
 */
package com.app.bfb.entites;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.PriceUtils;

public class CommodityInfo2 implements Serializable {

    public MetaBean meta;
    public Result results;

    public static class Result implements Serializable{

        public int if_see;
        public List<BannerBean> goodinfo;
        public List<Item> shop_info;

        /**
         * One banner image with its width and height.
         */
        public static class BannerBean implements Serializable{

            public String img;
            public int image_width;
            public int image_height;
        }

        public static class Item implements Serializable{

            /**
             * Gson reads any of the listed names into this field; the "" default remains when none
             * of them appears.
             */
            @SerializedName(value = "data_id",alternate = {"shopid","auctionId"})
            public String commodityID="";
            @SerializedName("goods_desc")
            public String commodityDesc;

            @SerializedName(value = "img",alternate = "pictUrl")
            public String commodityImg;
            @SerializedName("goods_gallery_urls")
            public List<String> commodityGallery;
            @SerializedName("title")
            public String commodityName;

            @SerializedName(value = "shop_name",alternate = {"nick","shopTitle"})
            public String shopName;

            @SerializedName(value = "sale_volume",alternate = {"sell","sale","biz30day"})
            public String saleVolume;

            @SerializedName(value = "price",alternate = {"discount_price","zkPrice"})
            public double originalPrice;

            @SerializedName(value = "coupon_price",alternate = {"price_jian","quan_price","coupon","couponAmount"})
            public double couponPrice;

            private double commission_rate;//佣金比例

            @SerializedName(value = "commission",alternate = {"fanli_je"})
            private double  commission;//淘客佣金

            /**
             * Read from the key tkRate; when nonzero it takes over the rate and commission getters
             * and is kept at 100 times the rate.
             */
            private double tkRate;

            @SerializedName(value = "use_coupon_price",alternate = {"quanhoujia"})
            private double useCouponPrice;

            @SerializedName(value = "coupon_url",alternate = {"url","lq_url"})
            public String couponUrl;

            @SerializedName(value = "coupon_start_time",alternate = {"couponEffectiveStartTime"})
            public String couponStartTime;

            @SerializedName(value = "coupon_end_time",alternate = {"couponEffectiveEndTime"})
            public String couponEndTime;

            @SerializedName(value = "pingou_price")
            public double assembleGroupPrice;

            @SerializedName(value = "item_source",alternate = {"laiyuan_type"})
            public int itemSource;

            public double getUseCouponPrice() {
                // A zero useCouponPrice is treated as absent, so the price after coupon is derived
                // from originalPrice and couponPrice via PriceUtils.subtract, and its String
                // result is parsed back.
                if (PriceUtils.isZero(useCouponPrice)){
                    return Double.parseDouble(PriceUtils.subtract(originalPrice,couponPrice));
                }

                return useCouponPrice;
            }

            /**
             * Writes whichever field getCommissionRate reads. In the tkRate branch the value is
             * stored multiplied by 100, since it is read back divided by 100.
             */
            public void setCommissionRate(double commission_rate) {
                if (PriceUtils.isZero(tkRate)){
                    this.commission_rate = commission_rate;
                }else{
                    // Example: passing 0.2 stores 20, which getCommissionRate returns as 20/100 =
                    // 0.2.
                    tkRate = commission_rate*100;
                }
            }

            public double getCommissionRate() {
                if (PriceUtils.isZero(tkRate)){
                    return commission_rate;
                }
                // Example: a tkRate of 20 gives a rate of 0.2.
                return tkRate/100;
            }

            public void setUseCouponPrice(double useCouponPrice) {
                this.useCouponPrice = useCouponPrice;
            }

            public boolean isTMall(){
                // Only the value 1 counts as Tmall; any other number from is_tmall or userType
                // gives false.
                return isTMall == 1;
            }

            @SerializedName(value = "is_tmall",alternate = {"userType"})
            private int isTMall;

            public int getIsTMall() {
                return isTMall;
            }

            public void setIsTMall(int isTMall) {
                this.isTMall = isTMall;
            }

            public double getCommission() {
                if (PriceUtils.isZero(tkRate)){
                    // Without tkRate, the parsed commission is returned unchanged.
                    return commission;
                }
                // The base is always recomputed from originalPrice and couponPrice; useCouponPrice
                // is not consulted here.
                String youhoujia = PriceUtils.subtract(originalPrice,couponPrice);
                // The factor tkRate*getTaoRate()/100 is turned into a String for
                // PriceUtils.multiply; for example, a tkRate of 20 and a tao rate of 0.5 give 0.1,
                // applied to the after-coupon price.
                return Double.parseDouble(PriceUtils.multiply(youhoujia,tkRate*AppPreferences.getTaoRate()/100+""));
            }

            public void setCommission(double commission) {
                this.commission = commission;
            }
        }
    }
}
