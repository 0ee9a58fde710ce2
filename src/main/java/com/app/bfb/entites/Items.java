/*
 * Wraps a list of items entries, each holding only String fields; the element type is written
 * Items.items.
 */
package com.app.bfb.entites;

import java.util.List;

public  class  Items {

    public List<Items.items> items;

    public static class items {
        public String month;
        public String ddusername;
        public String avatar;
        public String regtime;  //注册时间
        public String qq;
        public String email;
        public String shareman;
        public String filter_ddusername;
    }

}
