/*
 * Holds an income response whose data pairs a DividendBean of three dividend strings with a list
 * of DetailsBean rows. Several DetailsBean fields accept two JSON key spellings through
 * @SerializedName alternates, so one class reads rows that use either spelling.
 */
package com.app.bfb.entites;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public  class  IncomeDetailsInfoV2{
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public DividendBean dividend;
        public List<DetailsBean> details;

        public static class DividendBean {
            public String base_dividend;
            public String achievements_dividend;
            public String sum_dividend;
        }

        public static class DetailsBean {
            /**
             * On reading, whichever of the two names appears fills the field. On writing, Gson
             * uses the first name, here createTime.
             */
            public @SerializedName(value = "createTime", alternate = "create_time") String create_time;
            public @SerializedName(value = "shijian", alternate = "shop_income_type") String shop_income_type;
            public @SerializedName(value = "haoyou", alternate = "friend") String friend;
            public @SerializedName(value = "haoyou_id", alternate = "friend_id") String friend_id;
            public String shop_type;
            public String source;
            public String title;
            /**
             * money is a String, so it must be parsed before any arithmetic.
             */
            public String money;
            public String month;
            public int type;
            public @SerializedName(value = "addTime", alternate = "addtime") String addtime;
            public int is_tmall;
        }
    }
}
