/*
 * Holds a result list of adviser entries, each with income, nickname, teacher and wechat strings,
 * plus its own nested MetaBean of code, msg and has_next.
 */
package com.app.bfb.entites;

import java.util.List;

public class AdviserInfo {

    public MetaBean meta;
    public List<ResultsBean> results;

    public static class MetaBean {

        public int code;
        public String msg;
        public boolean has_next;
    }

    public static class ResultsBean {

        public String income;
        public String nickname;
        public String teacher;
        public String wechat;
    }
}
