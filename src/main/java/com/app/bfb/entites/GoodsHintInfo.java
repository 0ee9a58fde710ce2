/*
 * Holds a ResultsBean hint plus meta typed as BasicInfoV2.MetaBean, not this package's MetaBean.
 */
package com.app.bfb.entites;

public  class  GoodsHintInfo{

    public ResultsBean results;
    public BasicInfoV2.MetaBean meta;

    public static class ResultsBean {

        public boolean show_hint_text;
        public String hint_text;
        public String hint_money;
        public String skip_url;
    }

}
