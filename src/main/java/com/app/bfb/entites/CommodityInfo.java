/*
 * Holds a code, a message and a data object. The data object lists items of the same Item type
 * that CommodityInfo2 uses, with a total, cio, if_see and nav entries of catid, img and title;
 * every part is Serializable.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

public class CommodityInfo implements Serializable {

    public String msg;
    public data data;
    public int code;

    public static class data implements Serializable {

        public List<CommodityInfo2.Result.Item> items;
        public int total;
        public String cio;
        public int if_see;
        public List<Nav> nav;

        public static class Nav implements Serializable {

            public String catid;
            public String img;
            public String title;
        }
    }
}
