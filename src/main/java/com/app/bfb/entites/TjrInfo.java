package com.app.bfb.entites;

import java.util.List;

/**
 * Result holder with code, msg and a list of DataBean entries holding nickName, yaoqingma,
 * ddusername and id.
 */
public class TjrInfo {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String nickName;
        public String yaoqingma;
        public String ddusername;
        public String id;

    }
}
