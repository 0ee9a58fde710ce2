/*
 * Result holder whose DataBean carries a url, kl_text and a list of ImgBean entries, each a
 * shareimg and an int ID.
 */
package com.app.bfb.entites;

import java.util.List;

public class ShareRegisterUrlInfo {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String url;
        public String kl_text;
        public List<ImgBean> img;

        public static class ImgBean {

            public String shareimg;
            public int ID;

        }
    }
}
