/*
 * Holds a user profile response whose DataBean carries many counters and totals. The fields with
 * _1 and _2 suffixes repeat names of unsuffixed ones. Money totals are doubles, while counts,
 * times and most other values are Strings. Both classes implement Serializable, so the whole
 * object can go through Java serialization.
 */
package com.app.bfb.entites;

import java.io.Serializable;

/**
 * 个人信息接口
 */
public  class  MemberUserInfo implements Serializable{

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean implements Serializable{
        public String uid;
        public String shoppingtimes;
        public String totalshoptimes;
        public String totaltimes;
        public String times;
        public String pdd_totaltimes;
        public String jd_totaltimes;
        public String pdd_times;
        public String tuijianren;
        public String jd_times;
        public String qq;
        public String regtime;
        public String lastlogintime;
        public String members;
        /**
         * These money fields are doubles and default to 0.0 when absent, unlike the String fields,
         * which stay null.
         */
        public double total_money;
        public double pdd_money;
        public double jd_money;
        public String loudou_day;
        public String zigou_30;
        public String tjr_30;
        public String jg_username;
        public String ddusername;
        public String sharebonuses;
        public String wallet_leave_jifenbao;
        public String friends_total;
        public String friends;
        public String members_total;
        public String friends_1;
        public String members_total_1;
        public String friends_total_1;
        public String members_1;
        public String times_1;
        public String sharebonuses_1;
        public String jd_times_1;
        public String pdd_times_1;
        public double jd_money_1;
        public double pdd_money_1;
        public double total_money_1;
        public String friends_2;
        public String members_total_2;
        public String friends_total_2;
        public String members_2;
        public String times_2;
        public String sharebonuses_2;
        /**
         * shoppingtimes_1 sits among the _2 fields. Gson matches fields by name, so declaration
         * order does not affect parsing.
         */
        public String shoppingtimes_1;
        public String jd_times_2;
        public String pdd_times_2;
        public double jd_money_2;
        public double pdd_money_2;
        public String shoppingtimes_2;
        public double total_money_2;

    }
}
