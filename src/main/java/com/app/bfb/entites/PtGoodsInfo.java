/*
 * Serializable pair: one CommodityInfo2.Result.Item under results plus its MetaBean.
 */
package com.app.bfb.entites;

import java.io.Serializable;

public class PtGoodsInfo implements Serializable {


    public CommodityInfo2.Result.Item results;
    public MetaBean meta;

}
