package com.app.bfb.entites;

/**
 * Binding state of the third-party accounts. "1" in qq or wechat marks a platform that is not
 * bound.
 */
public class BindingInfo {

    public int code;
    public String msg;
    public Data data;

    public class Data {

        public String qq;
        public String wechat;
    }
}
