/*
 * Serializable order holder. data carries per-status counts, total, mallteam entries and a list of
 * TBIndentItemDataBean.DetailsBean items.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

public class StoreIndentInfo implements Serializable {

    public int code;
    public String msg;
    public data data;

    public class data implements Serializable {

        public count count;
        public String total;
        /**
         * Item element type is shared with TBIndentInfo, so changes to DetailsBean affect both.
         */
        public List<TBIndentItemDataBean.DetailsBean> items;
        public List<mallteam> mallteam;

        public class count implements Serializable{

            public String all;
            public String wait;
            public String finish;
            public String invalid;

        }

        public class mallteam implements Serializable{

            public String cid;
            public String title;

        }
    }
}
