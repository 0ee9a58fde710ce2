/*
 * Holds a results/meta response: results groups tb, other, jd and pdd beans plus a DividendBean,
 * and meta is the package's top-level MetaBean. Unlike IncomeInfo, these beans use promotion_*
 * fields in place of share_* and have no passive_money.
 */
package com.app.bfb.entites;

public  class  IncomeInfoV2{

    public ResultsBean results;
    public MetaBean meta;

    public static class ResultsBean {

        public TbBean tb;

        public OtherBean other;

        public JdBean jd;

        public PddBean pdd;

        public DividendBean dividend;

        public static class TbBean {
            public String self_buy_order;
            public String promotion_money;
            public String self_buy_money;
            public String promotion_order;
        }

        public static class OtherBean {
            public String self_buy_order;
            /**
             * Of the four source beans, only OtherBean also carries achievements_dividend.
             */
            public String achievements_dividend;
            public String promotion_money;
            public String self_buy_money;
            public String promotion_order;
        }

        public static class JdBean {
            public String self_buy_order;
            public String promotion_money;
            public String self_buy_money;
            public String promotion_order;
        }

        public static class PddBean {
            public String self_buy_order;
            public String promotion_money;
            public String self_buy_money;
            public String promotion_order;
        }

        public static class DividendBean {
            public String base_dividend;
            public String achievements_dividend;
        }
    }
}
