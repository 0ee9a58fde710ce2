package com.app.bfb.entites;

import java.util.List;

/**
 * Taobao description pages, parsed from the JSON inside a JSONP call, so the names follow the
 * keys of that JSON exactly.
 */
public class TBCommodityDetailImageInfo {

    public Data data;

    public class Data {

        public WdescContent wdescContent;
    }

    public class WdescContent {

        /**
         * HTML of each description page.
         */
        public List<String> pages;
    }
}
