/*
 * Result holder for a flat set of settings in data: URLs, start and end strings, contact and page
 * links, and several numeric switches.
 */
package com.app.bfb.entites;

public class SettingUrlInfo {

    public int code;
    public String msg;
    public data data;

    public  class data{

        public String fzurl;
        public String url;
        public String start;
        public String end;
        public String qq;
        public String website;
        public int use_mob;
        public int tao_fanli;
        public String search;
        public int search_lm;
        public String taobaourl;
        public String loudou;
        public String chongzhi;
        public String haitaoqiang;
        public String xsrm;
        public String userAgreement;
        public String aboutM;
        /**
         * rate is a float, while use_mob, tao_fanli and search_lm are ints; every other setting is
         * a string.
         */
        public float rate;

    }
}
