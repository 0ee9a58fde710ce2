/*
 * Holds a response whose data is a list of DataBean groups, each pairing an int type with a list
 * of InfoBean entries. InfoBean gathers goods, scene and message fields in one class. Any field
 * absent from an entry's JSON stays null or 0.
 */
package com.app.bfb.entites;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public  class  HomeTypeSettingInfo{
    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public int type;
        public List<InfoBean> info;

        public static class InfoBean {
            public int choose;
            public int is_tmall;

            /**
             * Gson keeps this "0" when the key is missing, because InfoBean has a no-arg
             * constructor. A JSON null still overwrites it with null.
             */
            public String coupon_price = "0";
            public String coupon_quota;
            public String coupon_start_time;
            public String coupon_end_time;
            public String goods_id;
            public String goods_title;
            public String img;
            public String shop_name;
            public int sale;
            public String rebate_amount;
            public String original_price;

            public String kl;
            public String url; //跳转地址

            /**
             * Gson fills logo from either logo or scene_logo, and text from text or scene_text. On
             * output it writes only logo and text.
             */
            public @SerializedName(value = "logo", alternate = "scene_logo") String logo;
            public @SerializedName(value = "text", alternate = "scene_text") String text;

            public double pingou_price;
            public int is_more;  //是否有更多
            public String cid;
            public String cid_title;
            public String scene_id;
            public int img_height;
            public int img_width;


            public String message_type; //消息类型
            public String message_title; //消息标题
            public String message_img; //消息图片
            public int message_img_width; //消息图片宽度
            public int message_img_height; //消息图片高度
            public int source;
        }
    }
}
