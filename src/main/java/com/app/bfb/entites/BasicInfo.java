/*
 * Holds a msg, a code, a string data value and an ext object whose only field is codetoken.
 */
package com.app.bfb.entites;

public class BasicInfo {

    public String msg;
    public int code;
    public String data;
    public ext ext;

    public class ext {

        public String codetoken;
    }
}
