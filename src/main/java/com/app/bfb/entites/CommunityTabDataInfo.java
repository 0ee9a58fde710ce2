/*
 * Holds a code and a list of tabs, each with tabid, tabname and a nav list of typeid and typename
 * entries; every class is Serializable.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

public class CommunityTabDataInfo implements Serializable {

    public int code;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int tabid;
        public String tabname;
        public List<nav> nav;

        public static class nav implements Serializable {

            public int typeid;
            public String typename;
        }
    }
}
