/*
 * Pairs a meta block with results given as a single plain String.
 */
package com.app.bfb.entites;

public class ClaimOrderInfo {

    public MetaBean meta;
    public String results;
}
