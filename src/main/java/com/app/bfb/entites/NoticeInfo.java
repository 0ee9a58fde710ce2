/*
 * Result holder with code, msg and a list of DataBean. Each entry inherits the fields of
 * InformInfo.data.items and adds des.
 */
package com.app.bfb.entites;

import java.util.List;

public class NoticeInfo {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean extends InformInfo.data.items{
        public String des;
    }
}
