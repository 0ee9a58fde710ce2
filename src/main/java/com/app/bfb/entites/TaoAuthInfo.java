package com.app.bfb.entites;

public class TaoAuthInfo {

    public int code;
    public String msg;
    public DataBean data;

    public class DataBean {

        public String relation;
        public String special;

    }
}
