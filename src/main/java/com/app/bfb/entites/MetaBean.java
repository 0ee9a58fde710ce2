/*
 * Status block of code, msg and has_next, used as meta by several responses in this package.
 */
package com.app.bfb.entites;

import java.io.Serializable;

public class MetaBean implements Serializable{
    public int code;
    public String msg;
    public boolean has_next;
}
