package com.app.bfb.entites;

import java.util.List;

/**
 * Orders found for a claim search. The row class is named data, as callers refer to it.
 */
public class FindIndentInfo {

    public int code;
    public String msg;
    public List<data> data;

    public class data {

        public String shop_title;
        /**
         * Numeric order state, turned into text by StatusTextMapper.
         */
        public int status;
        public String title;
        public String trade_id_former;
        public String createTime;
        public String item_num;
        public String real_pay_fee;
    }
}
