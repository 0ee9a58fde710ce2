/*
 * Result holder whose Data carries command, link, share and coupon strings plus the int tkljump.
 */
package com.app.bfb.entites;

public class TaoCommandInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        /**
         * Named values 1 and 2. tkljump is a plain int, so nothing here restricts it to them.
         */
        public static final int JUMP_LINK = 1;
        public static final int JUMP_TKL = 2;

        public String kl;
        public String url;
        public String quan;
        public String new_url;
        public String fanli_je;
        public String shareUrl;
        public String shortkl;
        public String shareText;
        public int tkljump;//1：跳转链接   2：跳转淘口令

    }
}
