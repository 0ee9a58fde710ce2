/*
 * Holds a response split into a meta block (message, code, has_next flag) and a
 * UserPtIndentDataBean result.
 */
package com.app.bfb.entites;

public class UserPtIndentInfoV2 {

    public MetaBean meta;
    public UserPtIndentDataBean results;

    public static class MetaBean {

        public String msg;
        public int code;
        public boolean has_next;
    }
}
