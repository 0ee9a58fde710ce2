/*
 * Result holder with code, msg and one DataBean. The DataBean holds a title and a list of entries,
 * each a d_title and d_detail pair of strings.
 */
package com.app.bfb.entites;

import java.util.List;

public class PersonalCenterTextInfo {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String title;
        public List<DetailsBean> details;

        public static class DetailsBean {

            public String d_title;
            public String d_detail;
        }
    }
}
