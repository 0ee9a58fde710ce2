/*
 * Pairs a meta block with a results payload of any type T, so one class can carry any result
 * shape.
 */
package com.app.bfb.entites;

/**
 * 封装Android API返回的json
 *
 */

public class BasicResult<T> {

    public MetaBean meta;
    public T results;

}
