/*
 * Order detail list whose DetailsBean uses Gson @SerializedName so several key spellings fill the
 * same fields.
 */
package com.app.bfb.entites;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserPtIndentDataBean {

    public List<DetailsBean> details;

    public class DetailsBean implements Serializable{

        public String month;
        /**
         * Three keys, orderId, order_sn and order_id, all fill order_id, and Gson writes it back
         * as orderId.
         */
        @SerializedName(alternate = {"order_sn","order_id"},value = "orderId")
        public String order_id;
        @SerializedName(alternate = "create_time", value = "createTime")
        public String create_time;
        public String title;
        /**
         * status is an int here, unlike the string in TBIndentItemDataBean.
         */
        public int status;
        public String shop_title;
        public String price;
        @SerializedName(alternate = "commission", value = "fanli_je")
        public String commission;
        public String img;
        public String goods_thumbnail_url;
        public String buy_type;
        @SerializedName(alternate = "item_num", value = "itemNum")
        public String item_num;
    }
}
