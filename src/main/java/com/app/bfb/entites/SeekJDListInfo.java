/*
 * Result holder with code, msg and a list of CommodityInfo2.Result.Item as data.
 */
package com.app.bfb.entites;

import java.util.List;

public class SeekJDListInfo {

    public int code;
    public String msg;
    public List<CommodityInfo2.Result.Item> data;


}
