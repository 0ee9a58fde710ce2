/*
 * Pairs a meta block with a results object of app settings. These are third-party schemes as an
 * Android string list, tao_rate as a float, several text values, qiniu_token and qiniu_key, and
 * the integer fields use_mob, search_lm and tao_fanli_switch.
 */
package com.app.bfb.entites;

import java.util.List;

public class ConfigurationInfo {

    public MetaBean meta;
    public ResultsBean results;

    public static class ResultsBean {
        public ThirdPartyScheme thirdparty_scheme;
        public float tao_rate;
        public String akb_xsrm;
        public String akb_user_agreement;
        public String akb_about_me;
        public String qq_robot;
        public int use_mob;
        public String qiniu_token;
        public String qiniu_key;
        public int search_lm;
        public int tao_fanli_switch;

        public static class ThirdPartyScheme {
            public List<String> Android;
        }
    }
}
