/*
 * Wraps an IncomeDetailsInfoV2.DataBean result together with paging meta.
 */
package com.app.bfb.entites;

public class SearchIncomeInfo {
    public IncomeDetailsInfoV2.DataBean results;
    public MetaBean meta;

    /**
     * Inside SearchIncomeInfo this nested MetaBean shadows any same-package MetaBean, so it adds
     * has_next beside code and msg.
     */
    public static class MetaBean {

        public int code;
        public String msg;
        public boolean has_next;

    }
}
