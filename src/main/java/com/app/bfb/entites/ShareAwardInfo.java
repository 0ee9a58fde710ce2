/*
 * Result holder whose DataBeanX is a paginated page: page numbers, first and last URLs, from, to,
 * total, and the list of DataBean records.
 */
package com.app.bfb.entites;

import java.util.List;

public class ShareAwardInfo {

    public int code;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {

        public int current_page;
        public String first_page_url;
        public int from;
        public int last_page;
        public String last_page_url;
        /**
         * next_page_url and prev_page_url are typed Object, so no value type is fixed here. A
         * reader must check the runtime type, or null, before using them.
         */
        public Object next_page_url;
        public String path;
        public String per_page;
        public Object prev_page_url;
        public int to;
        public int total;
        public List<DataBean> data;

        public static class DataBean {

            public String order_sn;
            public String source;
            /**
             * order_status is an int, while the amount and times are strings.
             */
            public int order_status;
            public String promotion_amount;
            public String order_pay_time;
            public String order_verify_time;

        }
    }
}
