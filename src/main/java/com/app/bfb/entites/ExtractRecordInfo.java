/*
 * Holds a code, a message and data listing records, each with trade_sn, status, why and addtime as
 * strings and money as a double.
 */
package com.app.bfb.entites;

import java.util.List;

public class ExtractRecordInfo {

    public int code;
    public data data;
    public String msg;

    public class data {

        public List<records> records;

        public class records {
            public String trade_sn;
            public double money;
            public String status;
            public String why;
            public String addtime;
        }
    }
}
