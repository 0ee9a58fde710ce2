package com.app.bfb.entites;

/**
 * Answer to the Taobao cookie refresh; the caller only waits for it and reads no field.
 */
public class TBCookieInfo {

    public int code;
    public String msg;
}
