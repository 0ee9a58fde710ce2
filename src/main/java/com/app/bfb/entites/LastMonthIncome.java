/*
 * Holds a response whose DataBean carries seven values, all Strings, each needing parsing before
 * arithmetic.
 */
package com.app.bfb.entites;

public  class  LastMonthIncome{

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String last_month;
        public String last_month_estimate;
        public String money;
        public String month_estimate;
        public String sum_withdraw_money;
        public String today_estimate;
        public String yesterday_estimate;
    }
}
