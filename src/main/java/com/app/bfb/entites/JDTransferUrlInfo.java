/*
 * Pairs the shared MetaBean with Results, a non-static inner class of three strings.
 */
package com.app.bfb.entites;

public  class  JDTransferUrlInfo {

    public Results results;
    public MetaBean meta;

    public class Results {

        public String url;
        public String share_url;
        public String share_text;
    }


}
