/*
 * Order detail list whose DetailsBean uses Gson @SerializedName to accept both camelCase and
 * snake_case keys for some fields. Unannotated fields match their exact names.
 */
package com.app.bfb.entites;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TBIndentItemDataBean {

    public List<DetailsBean> details;

    public class DetailsBean implements Serializable{

        public String month;
        /**
         * Gson fills order_id from either orderId or order_id, and writes it back as orderId.
         */
        @SerializedName(alternate = "order_id", value = "orderId")
        public String order_id;
        public String mall_id;
        @SerializedName(alternate = "mall_name", value = "mallName")
        public String mall_name;
        @SerializedName(alternate = "create_time", value = "createTime")
        public String create_time;
        public String title;
        public String status;
        public String shop;
        public String money;
        /**
         * The key fanli_je or commission fills commission. For example, {"commission":"1.50"}
         * gives commission "1.50", and serialization emits fanli_je.
         */
        @SerializedName(alternate = "commission", value = "fanli_je")
        public String commission;
        @SerializedName(alternate = "pay_time", value = "payTime")
        public String pay_time;
        public String goods_thumbnail_url;
        public int order_type;
        public String buy_type;
        /**
         * price is a float here while money is a string.
         */
        public float price;
        @SerializedName(alternate = "item_num", value = "itemNum")
        public String item_num;
        public String notes;



    }
}
