/*
 * Holds meta and a list of MallClassifyItem entries. The nested classes are Serializable too,
 * since Java serialization needs every non-transient field to be.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

public  class  MallClassifyInfo implements Serializable {

    public MetaBean meta;
    public List<MallClassifyItem> results;

    public  static class MallClassifyItem implements Serializable {

        public String catid;
        public String img;
        public String title;
    }

    /**
     * Inside this class, this nested MetaBean shadows the package's top-level MetaBean.
     */
    public  static class MetaBean implements Serializable{
        public int code;
        public String msg;
        public boolean has_next;
    }
}
