/*
 * Extends Items with an int code, a message and a UsersInfoReal payload.
 */
package com.app.bfb.entites;

public class UsersInfoV2 extends Items {
    public int code;
    public UsersInfoReal data;
    public String msg;
}
