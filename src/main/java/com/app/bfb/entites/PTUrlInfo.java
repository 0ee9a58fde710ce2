/*
 * Result holder with code, msg and a data object that carries long and short links, mobile links,
 * and share text and URL.
 */
package com.app.bfb.entites;

public class PTUrlInfo {

    public int code;
    public String msg;
    public data data;

    /**
     * data is a non-static inner class, so each instance is tied to an enclosing PTUrlInfo.
     */
    public  class data{

        public String short_url;
        public String url;
        public String mobile_url;
        public String mobile_short_url;
        public String shareText;
        public String shareUrl;


    }
}
