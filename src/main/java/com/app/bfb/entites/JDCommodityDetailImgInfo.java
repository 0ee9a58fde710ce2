/*
 * Gson maps this type through the @JsonAdapter TypeAdapter rather than by field names.
 */
package com.app.bfb.entites;

import com.app.bfb.data.json.JDCommodityDetailImgInfoTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(JDCommodityDetailImgInfoTypeAdapter.class)
public class JDCommodityDetailImgInfo {

  public int code;
  public String msg;
  public List<String> data;

}
