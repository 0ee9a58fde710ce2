/*
 * Holds an int code, a message and a nested object carrying one int, expire.
 */
package com.app.bfb.entites;

public class VerifyCodeInfo {

    public int code;
    public String msg;
    public data data;

    public class data {
        public int expire;
    }

}
