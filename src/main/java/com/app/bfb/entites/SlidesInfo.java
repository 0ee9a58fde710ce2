/*
 * Result holder whose data carries if_see, tkljump, yaoqingma and a list of slides.
 */
package com.app.bfb.entites;

import java.util.List;

public class SlidesInfo {

    public int code;
    public String msg;
    public data data;

    public  class data{

        public int if_see;
        public int tkljump;
        public String yaoqingma;
        public List<slides> slides;

        /**
         * Each slide is an inner class extending HomeTypeSettingInfo.DataBean.InfoBean, adding
         * image size, shop, pricing, commission_rate, package, window and other fields on top of
         * what it inherits.
         */
        public   class slides extends HomeTypeSettingInfo.DataBean.InfoBean{

            public int image_width;
            public int image_height;
            public String nick;
            public String shopid;
            public String shareimg;
            public String list_id;
            public String search;
            public String android_package;
            public float commission_rate;
            public double price;
            public double coupon;
            public String fanli_je;
            public String title;
            public int window;

        }
    }
}
