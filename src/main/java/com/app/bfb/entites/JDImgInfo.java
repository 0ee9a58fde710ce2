/*
 * data is a non-static inner class, holding a list of strings in item.
 */
package com.app.bfb.entites;

import java.util.List;


public  class  JDImgInfo{

    public int code;
    public String msg;
    public data  data;

    public class data{

        public List<String> item;
    }



}
