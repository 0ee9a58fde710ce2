/*
 * Search result holder. data carries if_see and a list of items, and info carries ok, pvid and
 * message. data and info are non-static inner classes.
 */
package com.app.bfb.entites;

import java.util.List;

public class SeekListInfo {

    public int code;
    public String msg;
    public data data;
    public info info;

    public class data {

        public int if_see;
        /**
         * The list's elements are CommodityInfo2.Result.Item. The nested class below shares this
         * field's name but is a separate type.
         */
        public List<CommodityInfo2.Result.Item> pageList;

        public class pageList {
            public String shopTitle;
            public int biz30day;
            public String pictUrl;
            public String auctionId;
            public String title;
            public double zkPrice;
            public double couponAmount;
            public double tkRate;
            public String userType;
            public String fanli_je;

        }
    }

    public class info {

        public Boolean ok;
        public String pvid;
        public String message;

    }
}
