/*
 * Search result holder whose DataBean carries a list of CommodityInfo2.Result.Item under items.
 */
package com.app.bfb.entites;

import java.util.List;

public class SeekPDDListInfo {

    public int code;
    public String msg;
    public DataBean data;


    public static class DataBean {
        /**
         * The element type is CommodityInfo2.Result.Item, not the nested ItemsBean declared
         * alongside it.
         */
        public List<CommodityInfo2.Result.Item> items;

        public static class ItemsBean {

            public String img;
            public String title;
            public String price;
            public String quanhoujia;
            public String coupon;
            public String shopid;
            public String sale;
            public String shopTitle;
            public String fanli_je;

        }
    }
}
