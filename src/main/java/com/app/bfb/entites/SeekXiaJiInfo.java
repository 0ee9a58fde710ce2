/*
 * Result holder whose DataBeanX carries four fields, haoyou, uidcode, webname and ddusername.
 */
package com.app.bfb.entites;

public class SeekXiaJiInfo {

    public int code;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {

        /**
         * All four fields reuse one type, CircleOfFriendsInfoV2.DataBeanX.HaoyouBean, so each key
         * must share that shape.
         */
        public CircleOfFriendsInfoV2.DataBeanX.HaoyouBean haoyou;
        public CircleOfFriendsInfoV2.DataBeanX.HaoyouBean uidcode;
        public CircleOfFriendsInfoV2.DataBeanX.HaoyouBean webname;
        public CircleOfFriendsInfoV2.DataBeanX.HaoyouBean ddusername;

    }
}
