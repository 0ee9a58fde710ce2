/*
 * Serializable holder pairing a TBIndentItemDataBean result with paging meta.
 */
package com.app.bfb.entites;

import java.io.Serializable;

public class StoreIndentInfoV2 implements Serializable {

    public MetaBean meta;
    public TBIndentItemDataBean results;



    /**
     * Inside this class this nested type shadows any same-package MetaBean and adds has_next.
     */
    public static class MetaBean {

        public int code;
        public String msg;
        public boolean has_next;

    }
}
