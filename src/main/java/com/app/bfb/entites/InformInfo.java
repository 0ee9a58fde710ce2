/*
 * Holds a response whose data carries counters and a list of items entries. The nested classes are
 * named data and items, the same as the fields that hold them. Java keeps type names and field
 * names apart, so a declaration such as data data compiles.
 */
package com.app.bfb.entites;

import java.util.List;

/**
 * 消息通知
 */
public  class  InformInfo{

    public int code;
    public String msg;
    public data data;

    public static class data {
        public int tao_fanli;
        public int tot;
        public int total;
        public String if_see;
        public String del;
        public List<items> items;
        public static class items {
            /**
             * price_jian, quanhoujia, discount_price and fanli_je are doubles, while addtime stays
             * a String.
             */
            public double price_jian;
            public String url;
            /**
             * Inside items, data is this String field and does not refer to the enclosing class
             * named data.
             */
            public String data;
            public int laiyuan_type;
            public String addtime; //添加时间
            public int see;
            public String msgid;
            public String ddusername;
            public String xj_uid;
            public String xj_username;
            public String title;
            public String nick;
            public String content;
            public int operation;
            public String img;
            public double quanhoujia;
            public int sell;
            public String goods_title;
            public double discount_price;
            public double fanli_je;
            public String jg_username;
            public String data_id;
        }
    }
}
