/*
 * Pairs its own nested MetaBean of code, msg and has_next with a results object holding
 * manager_img.
 */
package com.app.bfb.entites;

public class ClientManagerInfo {

    public MetaBean meta;
    public ResultsBean results;

    public static class MetaBean {

        public int code;
        public String msg;
        public boolean has_next;
    }

    public static class ResultsBean {

        public String manager_img;
    }
}
