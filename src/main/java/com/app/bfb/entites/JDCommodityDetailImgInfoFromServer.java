/*
 * Pairs the shared MetaBean with results, a plain list of strings.
 */
package com.app.bfb.entites;

import java.util.List;

public  class  JDCommodityDetailImgInfoFromServer{

    public MetaBean meta;
    public List<String> results;


}
