/*
 * Describes the persisted UsersInfoReal entity to ObjectBox: one Property constant per stored
 * field, each carrying its ordinal, schema property id, Java type and name, plus the entity's
 * names, schema id 2, a cursor factory and an id getter. Static initialisation runs top to bottom.
 * The shared __INSTANCE is created first so every Property can reference it, the 46 properties
 * follow, and the static block at the end collects them into __ALL_PROPERTIES and picks boxID as
 * the id property. Every EntityInfo method just returns one of these static fields, so all
 * instances answer identically and none keeps state of its own.
 */
package com.app.bfb.entites;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsersInfoReal_ implements EntityInfo<UsersInfoReal> {

    /**
     * Filled in the static block rather than here, because static initialisers run in textual
     * order and the Property fields below would still be null at this point.
     */
    public static final Property<UsersInfoReal>[] __ALL_PROPERTIES;
    /**
     * Set to boxID in the static block; boxID is the only property built with the id flag.
     */
    public static final Property<UsersInfoReal> __ID_PROPERTY;
    public static final Class<UsersInfoReal> __ENTITY_CLASS = UsersInfoReal.class;

    /**
     * Entity name and database name are the same string, returned by getEntityName and getDbName
     * respectively.
     */
    public static final String __DB_NAME = "UsersInfoReal";
    public static final String __ENTITY_NAME = "UsersInfoReal";

    /**
     * Returned by getCursorFactory so the box can obtain UsersInfoRealCursor instances for this
     * entity.
     */
    public static final io.objectbox.internal.CursorFactory<UsersInfoReal> __CURSOR_FACTORY = new UsersInfoRealCursor.Factory();
    /**
     * Returned by getIdGetter; it reads the numeric key straight from the boxID field.
     */
    @Internal
    static final UsersInfoRealIdGetter __ID_GETTER = new UsersInfoRealIdGetter();

    /**
     * Must be declared before the Property fields: each one passes __INSTANCE to its constructor,
     * and a later declaration would leave them all holding null.
     */
    public final static UsersInfoReal_ __INSTANCE = new UsersInfoReal_();

    /**
     * Arguments are owning entity info, ordinal, schema property id, type and name; this one adds
     * the id flag and an explicit database name. As a long with ordinal 0 and id 1, it is the
     * object's numeric key, separate from the String property id that follows.
     */
    public final static Property<UsersInfoReal> boxID = new Property<UsersInfoReal>(__INSTANCE, 0, 1, long.class, "boxID", true, "boxID");

    /**
     * Ordinals run 0 to 45 in declaration order and equal each property's position in
     * __ALL_PROPERTIES; schema ids start as ordinal plus one (here ordinal 1, id 2) but diverge
     * further down.
     */
    public final static Property<UsersInfoReal> id = new Property<UsersInfoReal>(__INSTANCE, 1, 2, String.class, "id");

    public final static Property<UsersInfoReal> ddusername = new Property<UsersInfoReal>(__INSTANCE, 2, 3, String.class, "ddusername");

    public final static Property<UsersInfoReal> filter_ddusername = new Property<UsersInfoReal>(__INSTANCE, 3, 4, String.class, "filter_ddusername");

    public final static Property<UsersInfoReal> mobile = new Property<UsersInfoReal>(__INSTANCE, 4, 5, String.class, "mobile");

    public final static Property<UsersInfoReal> filter_mobile = new Property<UsersInfoReal>(__INSTANCE, 5, 6, String.class, "filter_mobile");

    public final static Property<UsersInfoReal> alipay = new Property<UsersInfoReal>(__INSTANCE, 6, 7, String.class, "alipay");

    public final static Property<UsersInfoReal> filter_alipay = new Property<UsersInfoReal>(__INSTANCE, 7, 8, String.class, "filter_alipay");

    public final static Property<UsersInfoReal> nickName = new Property<UsersInfoReal>(__INSTANCE, 8, 9, String.class, "nickName");

    public final static Property<UsersInfoReal> qq = new Property<UsersInfoReal>(__INSTANCE, 9, 10, String.class, "qq");

    public final static Property<UsersInfoReal> jifenbao = new Property<UsersInfoReal>(__INSTANCE, 10, 11, double.class, "jifenbao");

    public final static Property<UsersInfoReal> realname = new Property<UsersInfoReal>(__INSTANCE, 11, 12, String.class, "realname");

    public final static Property<UsersInfoReal> regtime = new Property<UsersInfoReal>(__INSTANCE, 12, 13, String.class, "regtime");

    public final static Property<UsersInfoReal> email = new Property<UsersInfoReal>(__INSTANCE, 13, 14, String.class, "email");

    public final static Property<UsersInfoReal> lastlogintime = new Property<UsersInfoReal>(__INSTANCE, 14, 15, String.class, "lastlogintime");

    public final static Property<UsersInfoReal> money = new Property<UsersInfoReal>(__INSTANCE, 15, 16, double.class, "money");

    public final static Property<UsersInfoReal> all_money = new Property<UsersInfoReal>(__INSTANCE, 16, 17, double.class, "all_money");

    public final static Property<UsersInfoReal> all_passive = new Property<UsersInfoReal>(__INSTANCE, 17, 18, double.class, "all_passive");

    public final static Property<UsersInfoReal> total_money = new Property<UsersInfoReal>(__INSTANCE, 18, 19, double.class, "total_money");

    public final static Property<UsersInfoReal> relationAuth = new Property<UsersInfoReal>(__INSTANCE, 19, 20, String.class, "relationAuth");

    public final static Property<UsersInfoReal> txstatus = new Property<UsersInfoReal>(__INSTANCE, 20, 21, String.class, "txstatus");

    public final static Property<UsersInfoReal> all_yitixian = new Property<UsersInfoReal>(__INSTANCE, 21, 22, double.class, "all_yitixian");

    public final static Property<UsersInfoReal> withdraw_money = new Property<UsersInfoReal>(__INSTANCE, 22, 23, String.class, "withdraw_money");

    public final static Property<UsersInfoReal> today_estimate = new Property<UsersInfoReal>(__INSTANCE, 23, 24, String.class, "today_estimate");

    /**
     * First break in the id sequence: ordinal 24 carries id 41, while the next property, ordinal
     * 25, carries id 25, so ids must be read from the constructor and not inferred from position.
     */
    public final static Property<UsersInfoReal> yesterday_estimate = new Property<UsersInfoReal>(__INSTANCE, 24, 41, String.class, "yesterday_estimate");

    public final static Property<UsersInfoReal> month_estimate = new Property<UsersInfoReal>(__INSTANCE, 25, 25, String.class, "month_estimate");

    public final static Property<UsersInfoReal> last_month_money = new Property<UsersInfoReal>(__INSTANCE, 26, 26, String.class, "last_month_money");

    /**
     * Ordinal 27 carries id 42; from the next line on, ordinals 28 to 41 use ids 27 to 40, one
     * below the ordinal.
     */
    public final static Property<UsersInfoReal> last_month_estimate = new Property<UsersInfoReal>(__INSTANCE, 27, 42, String.class, "last_month_estimate");

    public final static Property<UsersInfoReal> sum_withdraw_money = new Property<UsersInfoReal>(__INSTANCE, 28, 27, double.class, "sum_withdraw_money");

    public final static Property<UsersInfoReal> if_fans = new Property<UsersInfoReal>(__INSTANCE, 29, 28, int.class, "if_fans");

    public final static Property<UsersInfoReal> fans_day = new Property<UsersInfoReal>(__INSTANCE, 30, 29, int.class, "fans_day");

    public final static Property<UsersInfoReal> total_friends = new Property<UsersInfoReal>(__INSTANCE, 31, 30, String.class, "total_friends");

    public final static Property<UsersInfoReal> period = new Property<UsersInfoReal>(__INSTANCE, 32, 31, int.class, "period");

    public final static Property<UsersInfoReal> updateTjr = new Property<UsersInfoReal>(__INSTANCE, 33, 32, String.class, "updateTjr");

    public final static Property<UsersInfoReal> valid_members_all = new Property<UsersInfoReal>(__INSTANCE, 34, 33, String.class, "valid_members_all");

    public final static Property<UsersInfoReal> tjrname = new Property<UsersInfoReal>(__INSTANCE, 35, 34, String.class, "tjrname");

    public final static Property<UsersInfoReal> filter_tjrname = new Property<UsersInfoReal>(__INSTANCE, 36, 35, String.class, "filter_tjrname");

    public final static Property<UsersInfoReal> if_vip = new Property<UsersInfoReal>(__INSTANCE, 37, 36, String.class, "if_vip");

    public final static Property<UsersInfoReal> yaoqingma = new Property<UsersInfoReal>(__INSTANCE, 38, 37, String.class, "yaoqingma");

    public final static Property<UsersInfoReal> filter_realname = new Property<UsersInfoReal>(__INSTANCE, 39, 38, String.class, "filter_realname");

    public final static Property<UsersInfoReal> check_alipay = new Property<UsersInfoReal>(__INSTANCE, 40, 39, String.class, "check_alipay");

    public final static Property<UsersInfoReal> last_month = new Property<UsersInfoReal>(__INSTANCE, 41, 40, String.class, "last_month");

    /**
     * Ordinals 42 to 45 use ids 43 to 46, so across all 46 properties every id from 1 to 46
     * appears exactly once.
     */
    public final static Property<UsersInfoReal> user_grade = new Property<UsersInfoReal>(__INSTANCE, 42, 43, int.class, "user_grade");

    public final static Property<UsersInfoReal> role_img = new Property<UsersInfoReal>(__INSTANCE, 43, 44, String.class, "role_img");

    public final static Property<UsersInfoReal> user_grade_url = new Property<UsersInfoReal>(__INSTANCE, 44, 45, String.class, "user_grade_url");

    public final static Property<UsersInfoReal> avatar = new Property<UsersInfoReal>(__INSTANCE, 45, 46, String.class, "avatar");

    /**
     * Takes the key directly from the boxID field; a null object raises NullPointerException.
     */
    @Internal
    static final class UsersInfoRealIdGetter implements IdGetter<UsersInfoReal> {
        @Override
        public long getId(UsersInfoReal object) {
            return object.boxID;
        }
    }

    static {
        // Listed in ordinal order, so index i holds the property whose ordinal is i; a new
        // property keeps this rule only if appended here with the next ordinal.
        __ALL_PROPERTIES = new Property[]{
                boxID,
                id,
                ddusername,
                filter_ddusername,
                mobile,
                filter_mobile,
                alipay,
                filter_alipay,
                nickName,
                qq,
                jifenbao,
                realname,
                regtime,
                email,
                lastlogintime,
                money,
                all_money,
                all_passive,
                total_money,
                relationAuth,
                txstatus,
                all_yitixian,
                withdraw_money,
                today_estimate,
                yesterday_estimate,
                month_estimate,
                last_month_money,
                last_month_estimate,
                sum_withdraw_money,
                if_fans,
                fans_day,
                total_friends,
                period,
                updateTjr,
                valid_members_all,
                tjrname,
                filter_tjrname,
                if_vip,
                yaoqingma,
                filter_realname,
                check_alipay,
                last_month,
                user_grade,
                role_img,
                user_grade_url,
                avatar,
        };
        // Runs after every Property field is initialised, so boxID is non-null here.
        __ID_PROPERTY = boxID;
    }

    /**
     * The EntityInfo getters below hand out the shared static fields, including the
     * __ALL_PROPERTIES array itself, so every caller sees the same array.
     */
    @Override
    public Class<UsersInfoReal> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<UsersInfoReal>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UsersInfoReal> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UsersInfoReal> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UsersInfoReal> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * A compile-time constant, so declaring it after the static block makes no difference:
     * getEntityId always returns 2.
     */
    public final static int __ENTITY_ID = 2;

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

}
