/*
 * Result holder whose Data holds a UsersInfoReal user, token, codetoken and a nested JgInfo with
 * is_exist. Data and JgInfo are non-static inner classes.
 */
package com.app.bfb.entites;

public class SMSCodeInfo {

    public Data data;
    public int code;
    public String msg;

    public class Data {

        public UsersInfoReal user;
        public String token;
        public String codetoken;
        public JgInfo jg;

        public class JgInfo{
            public String is_exist;
        }
    }
}
