/*
 * Search result holder with code but no msg. Its DataBean holds if_see, total and the item list.
 */
package com.app.bfb.entites;

import java.util.List;

public class SeekTBListInfo {

    public int code;
    public DataBean data;

    public static class DataBean {

        public int if_see;
        public int total;
        /**
         * Elements are CommodityInfo2.Result.Item; ListBean is a distinct nested type.
         */
        public List<CommodityInfo2.Result.Item> list;

        public static class ListBean {
            public String img;
            public String title;
            public String shopTitle;
            public String price;
            public String sale;
            public String coupon;
            public String shopid;
            public double fanli_je;

        }
    }
}
