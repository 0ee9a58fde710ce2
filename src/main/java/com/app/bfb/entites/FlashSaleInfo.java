/*
 * Holds a JSON response whose data carries a timestamp, a list of ItemBean entries, a list of
 * TimeLineBean slots and shop_status. TimeLineBean defines equality by its time and today strings
 * only.
 */
package com.app.bfb.entites;

import android.text.TextUtils;

import java.util.List;

public  class  FlashSaleInfo{
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String timestamp;
        public List<ItemBean> item;
        public List<TimeLineBean> timeLine;
        public int shop_status;

        public static class ItemBean {
            public String title;
            public String pic_url;
            public String click_url;
            public double zk_final_price;
            /**
             * reserve_price is a String while zk_final_price is a double, so the two need
             * different handling before they can be compared or formatted.
             */
            public String reserve_price;
            public String start_time;
            public String end_time;
            public long total_amount;
            public long sold_num;
            public double fanli_je;
            public double quanhou_price;

            public String num_iid;
            public String category_name;
            public double quan_price;

        }

        public static class TimeLineBean {
            public String time;
            public String today;
            public int status;
            /**
             * Two slots are equal when time and today match under TextUtils.equals, which treats
             * two nulls as equal. status is ignored, so a slot whose status changed still equals
             * its old copy.
             */
            public @Override boolean equals(Object obj) {
                if (obj == null || !(obj instanceof TimeLineBean)) {
                    return false;
                }
                TimeLineBean timeLine = (TimeLineBean) obj;
                return (TextUtils.equals(time, timeLine.time) && TextUtils.equals(today, timeLine.today));
            }
        }
    }
}
