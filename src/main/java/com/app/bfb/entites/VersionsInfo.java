package com.app.bfb.entites;

import java.util.List;

/**
 * Latest app version. code 200 carries data; -30001 means there is no version to offer.
 */
public class VersionsInfo {

    public int code;
    public String msg;
    public Data data;

    public class Data {

        public String version;
        /**
         * "1" forces the update.
         */
        public String isup;
        /**
         * Texts of the cancel and update buttons.
         */
        public String button1;
        public String button2;
        /**
         * APK url.
         */
        public String download;
        /**
         * Release notes, one line each.
         */
        public List<String> remark;
    }
}
