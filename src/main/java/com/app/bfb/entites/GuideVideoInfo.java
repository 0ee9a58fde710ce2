/*
 * Holds a response whose data is a list of Data entries; shareCount arrives as a String.
 */
package com.app.bfb.entites;

import java.util.List;

public  class  GuideVideoInfo{
    public int code;
    public String msg;
    public List<Data> data;
    public static class Data {
        public String title;
        public String url;
        public String img;
        public String shareCount;
    }

}
