/*
 * Holds an income summary in which data groups four beans, tb, other, jd and pdd, each with the
 * same five String fields. The four classes share field names but are distinct types. Code written
 * for one cannot accept another without copying the fields across.
 */
package com.app.bfb.entites;


public  class  IncomeInfo{

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public TbBean tb;

        public OtherBean other;

        public JdBean jd;

        public PddBean pdd;

        public static class TbBean {
            /**
             * Every value is a String even where it reads as a count or amount, so callers parse
             * before summing.
             */
            public String self_buy_order;
            public String share_money;
            public String self_buy_money;
            public String share_order;
            public String passive_money;
        }

        public static class OtherBean {
            public String self_buy_order;
            public String share_money;
            public String self_buy_money;
            public String share_order;
            public String passive_money;
        }

        public static class JdBean {
            public String self_buy_order;
            public String share_money;
            public String self_buy_money;
            public String share_order;
            public String passive_money;
        }

        public static class PddBean {
            public String self_buy_order;
            public String share_money;
            public String self_buy_money;
            public String share_order;
            public String passive_money;
        }
    }
}
