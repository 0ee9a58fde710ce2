/*
 * Builds the ObjectBox model for one entity, UsersInfoReal, and hands it to a BoxStoreBuilder.
 * builder() calls getModel() to encode the schema into bytes, then registers
 * UsersInfoReal_.__INSTANCE with the builder; calling build() on the result opens the BoxStore.
 * Each entity, property and index is identified by a numeric id paired with a long uid, not by its
 * name or by the order of the lines.
 */
package com.app.bfb.entites;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

  /**
   * Returns a new, unfinished builder on each call, to which callers may add options before
   * build().
   */
  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    builder.entity(UsersInfoReal_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // Each last*Id call records the highest id in use together with its uid. Entity id 2 and index
    // id 2 match the entity and the index declared below. The values 0 and 0L are given for
    // relations, and no relation is declared below.
    modelBuilder.lastEntityId(2, 7379575789204592278L);
    modelBuilder.lastIndexId(2, 3681564052894910633L);
    modelBuilder.lastRelationId(0, 0L);

    // UsersInfoReal
    ModelBuilder.EntityBuilder entityBuilderUsersInfoReal = modelBuilder.entity("UsersInfoReal");
    // lastPropertyId(46, ...) equals the largest property id listed below, the one on avatar, with
    // the same uid.
    entityBuilderUsersInfoReal.id(2,7379575789204592278L).lastPropertyId(46,1539442924596758471L);
    entityBuilderUsersInfoReal.flags(1);
    // Each property call takes a name and a type code whose Java type the inline comment names,
    // and then id gives its property id and uid.
    entityBuilderUsersInfoReal.property("boxID", 6 /* long */).id(1,7383360859848137344L)
        .flags(1);
    // id is the only property with an index; its indexId uid matches the one passed to
    // lastIndexId.
    entityBuilderUsersInfoReal.property("id", 9 /* String */).id(2,442175615258111848L)
        .flags(2048).indexId(2,3681564052894910633L);
    entityBuilderUsersInfoReal.property("ddusername", 9 /* String */).id(3,810667770222806377L);
    entityBuilderUsersInfoReal.property("filter_ddusername", 9 /* String */).id(4,2249597497053772576L);
    entityBuilderUsersInfoReal.property("mobile", 9 /* String */).id(5,4476294451201353041L);
    entityBuilderUsersInfoReal.property("filter_mobile", 9 /* String */).id(6,2883172317243530458L);
    entityBuilderUsersInfoReal.property("alipay", 9 /* String */).id(7,901125845416149474L);
    entityBuilderUsersInfoReal.property("filter_alipay", 9 /* String */).id(8,3446373593402355606L);
    entityBuilderUsersInfoReal.property("nickName", 9 /* String */).id(9,2129841185816478631L);
    entityBuilderUsersInfoReal.property("qq", 9 /* String */).id(10,1057939403812987745L);
    // Each double and int property here carries flags(4), while the String properties other than
    // id carry none.
    entityBuilderUsersInfoReal.property("jifenbao", 8 /* double */).id(11,7750542025528192457L).flags(4);
    entityBuilderUsersInfoReal.property("realname", 9 /* String */).id(12,6582058297096671206L);
    entityBuilderUsersInfoReal.property("regtime", 9 /* String */).id(13,3735498230491218970L);
    entityBuilderUsersInfoReal.property("email", 9 /* String */).id(14,978753531256473188L);
    entityBuilderUsersInfoReal.property("lastlogintime", 9 /* String */).id(15,1886723003653394204L);
    entityBuilderUsersInfoReal.property("money", 8 /* double */).id(16,6673802842029123592L).flags(4);
    entityBuilderUsersInfoReal.property("all_money", 8 /* double */).id(17,1511632078312396341L).flags(4);
    entityBuilderUsersInfoReal.property("all_passive", 8 /* double */).id(18,7038587758429015222L).flags(4);
    entityBuilderUsersInfoReal.property("total_money", 8 /* double */).id(19,8156861437693851466L).flags(4);
    entityBuilderUsersInfoReal.property("relationAuth", 9 /* String */).id(20,500112504171202108L);
    entityBuilderUsersInfoReal.property("txstatus", 9 /* String */).id(21,6253884712426273385L);
    entityBuilderUsersInfoReal.property("all_yitixian", 8 /* double */).id(22,2946347397856903001L).flags(4);
    entityBuilderUsersInfoReal.property("withdraw_money", 9 /* String */).id(23,8733097541863294990L);
    entityBuilderUsersInfoReal.property("today_estimate", 9 /* String */).id(24,1276168466344427390L);
    // Ids do not follow listing order: yesterday_estimate has 41 and last_month_estimate 42,
    // between 24 and 25.
    entityBuilderUsersInfoReal.property("yesterday_estimate", 9 /* String */).id(41,5736243268636381888L);
    entityBuilderUsersInfoReal.property("month_estimate", 9 /* String */).id(25,3168864992171975200L);
    entityBuilderUsersInfoReal.property("last_month_money", 9 /* String */).id(26,2738863708214698378L);
    entityBuilderUsersInfoReal.property("last_month_estimate", 9 /* String */).id(42,3399171785761311659L);
    entityBuilderUsersInfoReal.property("sum_withdraw_money", 8 /* double */).id(27,6107792358505035568L).flags(4);
    entityBuilderUsersInfoReal.property("if_fans", 5 /* int */).id(28,8994697378530852661L).flags(4);
    entityBuilderUsersInfoReal.property("fans_day", 5 /* int */).id(29,977875697830662079L).flags(4);
    entityBuilderUsersInfoReal.property("total_friends", 9 /* String */).id(30,2964780091715944166L);
    entityBuilderUsersInfoReal.property("period", 5 /* int */).id(31,2882892105028180841L).flags(4);
    entityBuilderUsersInfoReal.property("updateTjr", 9 /* String */).id(32,1964896461958618619L);
    entityBuilderUsersInfoReal.property("valid_members_all", 9 /* String */).id(33,7525168489997932056L);
    entityBuilderUsersInfoReal.property("tjrname", 9 /* String */).id(34,4617008259613561041L);
    entityBuilderUsersInfoReal.property("filter_tjrname", 9 /* String */).id(35,8366748708070980731L);
    entityBuilderUsersInfoReal.property("if_vip", 9 /* String */).id(36,2647807794232429644L);
    entityBuilderUsersInfoReal.property("yaoqingma", 9 /* String */).id(37,639782657890205682L);
    entityBuilderUsersInfoReal.property("filter_realname", 9 /* String */).id(38,6220637480359732532L);
    entityBuilderUsersInfoReal.property("check_alipay", 9 /* String */).id(39,2060099846851585369L);
    entityBuilderUsersInfoReal.property("last_month", 9 /* String */).id(40,1641714658784891488L);
    entityBuilderUsersInfoReal.property("user_grade", 5 /* int */).id(43,5737245729961635879L).flags(4);
    entityBuilderUsersInfoReal.property("role_img", 9 /* String */).id(44,2905655418154550811L);
    entityBuilderUsersInfoReal.property("user_grade_url", 9 /* String */).id(45,6278693018638355868L);
    entityBuilderUsersInfoReal.property("avatar", 9 /* String */).id(46,1539442924596758471L);
    // entityDone() closes this entity's definition before build() encodes the whole model into the
    // returned byte array.
    entityBuilderUsersInfoReal.entityDone();

    return modelBuilder.build();
  }
}
