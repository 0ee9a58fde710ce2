package com.app.bfb.entites;

/**
 * IM registration state. code arrives as a string here, so it is compared with "200".
 */
public class RegisterIm {

    public String code;
    public String msg;
    public Data data;

    public class Data {

        /**
         * "1" lets the user log in to IM as chat_user, "2" means the user name is malformed.
         */
        public String is_chat_ok;
        public String chat_user;
    }
}
