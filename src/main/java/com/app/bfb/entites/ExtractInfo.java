package com.app.bfb.entites;

/**
 * Answer to a withdrawal request; only code and msg are read.
 */
public class ExtractInfo {

    public int code;
    public String msg;
}
