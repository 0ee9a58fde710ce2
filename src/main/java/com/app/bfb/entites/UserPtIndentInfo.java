/*
 * Holds a response with a numeric code, a message, and a data block that pairs per-status counts,
 * all kept as strings, with a list of UserPtIndentDataBean.DetailsBean items.
 */
package com.app.bfb.entites;

import java.util.List;

public class UserPtIndentInfo {

    public int code;
    public String msg;
    public data data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing UserPtIndentInfo instance.
     */
    public class data {

        public total total;
        public List<UserPtIndentDataBean.DetailsBean> items;

        public class total {

            public String all;
            public String wait;
            public String paid;
            public String confirm_receipt;
            public String audit_success;
            public String audit_fail;
            public String invalid;
            public String group;
            public String account;
            public String no_pay;
        }
    }
}
