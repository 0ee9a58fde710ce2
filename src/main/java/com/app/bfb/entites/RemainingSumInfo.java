/*
 * Result holder with code, msg and a list of per-month DataBean rows. The money breakdown fields
 * and status are all strings and must be parsed before any arithmetic.
 */
package com.app.bfb.entites;

import java.util.List;

public class RemainingSumInfo {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String month;
        public String title;
        public String money_bd;
        public String money_fx;
        public String money_zg;
        public String money_total;
        public String status;
    }
}
