/*
 * Serializable holder pairing a TBIndentItemDataBean result with paging meta.
 */
package com.app.bfb.entites;

import java.io.Serializable;

public class TBIndentInfoV2 implements Serializable {

    public MetaBean meta;
    public TBIndentItemDataBean results;



    /**
     * Shadows any same-package MetaBean within this class and adds has_next.
     */
    public static class MetaBean {

        public int code;
        public String msg;
        public boolean has_next;

    }
}
