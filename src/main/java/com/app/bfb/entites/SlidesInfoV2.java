/*
 * meta/results form of slide data, with is_show_estimate, skip_mode and two lists.
 */
package com.app.bfb.entites;

import java.util.List;

public class SlidesInfoV2 {
    public MetaBean meta;
    public Results results;

    public class Results {
        public int is_show_estimate;
        public int skip_mode;
        public List<Slide> slides;
        /**
         * common_dialog reuses the Slide type, so dialog entries carry the same fields as slides.
         */
        public List<Slide> common_dialog;

        public class Slide extends HomeTypeSettingInfo.DataBean.InfoBean {
            public int image_width;
            public int image_height;
            public int window;
        }
    }
}
