/*
 * Holds a code, a message and a data object whose haoyou part gives a total, a path and a list of
 * member records. Every field of a record is a String, including counts such as loginnum, times
 * and friends_total, so callers must parse them before doing arithmetic.
 */
package com.app.bfb.entites;

import java.util.List;

public class CircleOfFriendsInfoV2 {
    public int code;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {
        public HaoyouBean haoyou;

        public static class HaoyouBean {
            public int total;
            public String path;
            public List<DataBean> data;

            public static class DataBean {
                public String id;
                public String qq;
                public String loginnum;
                public String email;
                public String regtime;
                public String d_id;
                public String ddusername;
                public String times;
                public String totaltimes;
                public String daishu;
                public String webname;
                public String tuijianren;
                public String uid;
                public String uidcode;
                public String tjr;
                public String members;
                public String friends_total;
            }
        }
    }
}
