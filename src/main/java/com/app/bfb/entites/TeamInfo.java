/*
 * Result holder nesting DataBeanX, then HaoyouBean with total, path and to, then a list of member
 * DataBean records.
 */
package com.app.bfb.entites;

import java.util.List;

public class TeamInfo {

    public int code;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {

        public HaoyouBean haoyou;

        public static class HaoyouBean {

            public int total;
            public String path;
            public int to;
            public List<DataBean> data;

            /**
             * Almost every member field, including counts and times, is a string, so numeric use
             * needs parsing.
             */
            public static class DataBean {

                public String id;
                public String uid;
                public String ddusername;
                public String d_id;
                public String times;
                public String totaltimes;
                public String jd_totaltimes;
                public String pdd_totaltimes;
                public String totalshoptimes;
                public String t_id;
                public String regtime;
                public String loginnum;
                public String qq;
                public String email;
                public String daishu;
                public String members;
                public String tjr;
                /**
                 * total_money is the only double in the record.
                 */
                public double total_money;

            }
        }
    }
}
