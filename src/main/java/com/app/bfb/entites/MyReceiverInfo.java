package com.app.bfb.entites;

/**
 * Extras of a push message. Every field arrives as text, since the receivers switch on the
 * strings; discount_price and price_jian are numbers.
 */
public class MyReceiverInfo {

    /**
     * What opening the message does, "0" to "4".
     */
    public String operation;
    /**
     * Message type, mapped to an inbox tab.
     */
    public String type;
    /**
     * Goods source: "1" Taobao, "2" JD, "3" Pinduoduo.
     */
    public String laiyuan_type;
    public String data_id;
    public String img;
    public String url;
    public String cid;
    public String cat_title;
    public String goods_title;
    public double discount_price;
    public double price_jian;
    public String sell;
    public String nick;
    /**
     * Commission as text; callers parse it with Double.parseDouble.
     */
    public String fanli_je;
}
