package com.app.bfb.entites;

import java.util.List;

/**
 * Carousel images of a Taobao item.
 */
public class TaoImgInfo {

    public int code;
    public String msg;
    public data data;

    public class data {

        public List<String> img;
    }
}
