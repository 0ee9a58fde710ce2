/*
 * Serializable order holder whose data carries a CountBean and a list of
 * TBIndentItemDataBean.DetailsBean items.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

public class TBIndentInfo implements Serializable {

    public int code;
    public String msg;
    public data data;

    public class data implements Serializable {

        public CountBean count;
        public List<TBIndentItemDataBean.DetailsBean> items;

        /**
         * Counts are strings and include history, which StoreIndentInfo's count lacks.
         */
        public class CountBean implements Serializable {

            public String all;
            public String wait;
            public String finish;
            public String invalid;
            public String history;

        }
    }
}
