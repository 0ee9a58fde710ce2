/*
 * Result holder whose DataBean holds a list of records. Each record has addtime, leave_money,
 * money and title, all as strings.
 */
package com.app.bfb.entites;

import java.util.List;

public class RemainingSumDetailInfo {

    public int code;
    public String msg;
    public DataBean data;


    public static class DataBean {
        public List<RecordsBean> records;

        /**
         * Amounts are strings, so any arithmetic must parse them first.
         */
        public static class RecordsBean {
            public String addtime;
            public String leave_money;
            public String money;
            public String title;

        }
    }
}
