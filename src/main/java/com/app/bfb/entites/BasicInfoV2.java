/*
 * Pairs its own nested MetaBean of code, msg and has_next with a results object carrying one
 * message string.
 */
package com.app.bfb.entites;

public class BasicInfoV2 {

    public MetaBean meta;
    public ResultsBean results;

    public static class MetaBean {

        public int code;
        public String msg;
        public boolean has_next;
    }

    public static class ResultsBean {

        public String message;
    }
}
