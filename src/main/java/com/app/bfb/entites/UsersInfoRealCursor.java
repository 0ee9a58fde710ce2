/*
 * Writes UsersInfoReal objects into an ObjectBox store. For each field, it pairs the value with a
 * property id taken from UsersInfoReal_ and feeds the pairs through a chain of collect calls in
 * one put. Only the last call carries the entity's boxID; it returns the id the store used, which
 * put writes back into the entity. A Factory creates one cursor per transaction and native cursor
 * handle.
 */
package com.app.bfb.entites;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UsersInfoRealCursor extends Cursor<UsersInfoReal> {
    /**
     * Reads boxID from an entity; getId delegates to it.
     */
    private static final UsersInfoReal_.UsersInfoRealIdGetter ID_GETTER = UsersInfoReal_.__ID_GETTER;

    /**
     * Property ids are cached once per class load. Neither transient field (specialAuth, items)
     * has an id here, so the store never sees them.
     */
    private static final int __ID_id = UsersInfoReal_.id.id;
    private static final int __ID_ddusername = UsersInfoReal_.ddusername.id;
    private static final int __ID_filter_ddusername = UsersInfoReal_.filter_ddusername.id;
    private static final int __ID_mobile = UsersInfoReal_.mobile.id;
    private static final int __ID_filter_mobile = UsersInfoReal_.filter_mobile.id;
    private static final int __ID_alipay = UsersInfoReal_.alipay.id;
    private static final int __ID_filter_alipay = UsersInfoReal_.filter_alipay.id;
    private static final int __ID_nickName = UsersInfoReal_.nickName.id;
    private static final int __ID_qq = UsersInfoReal_.qq.id;
    private static final int __ID_jifenbao = UsersInfoReal_.jifenbao.id;
    private static final int __ID_realname = UsersInfoReal_.realname.id;
    private static final int __ID_regtime = UsersInfoReal_.regtime.id;
    private static final int __ID_email = UsersInfoReal_.email.id;
    private static final int __ID_lastlogintime = UsersInfoReal_.lastlogintime.id;
    private static final int __ID_money = UsersInfoReal_.money.id;
    private static final int __ID_all_money = UsersInfoReal_.all_money.id;
    private static final int __ID_all_passive = UsersInfoReal_.all_passive.id;
    private static final int __ID_total_money = UsersInfoReal_.total_money.id;
    private static final int __ID_relationAuth = UsersInfoReal_.relationAuth.id;
    private static final int __ID_txstatus = UsersInfoReal_.txstatus.id;
    private static final int __ID_all_yitixian = UsersInfoReal_.all_yitixian.id;
    private static final int __ID_withdraw_money = UsersInfoReal_.withdraw_money.id;
    private static final int __ID_today_estimate = UsersInfoReal_.today_estimate.id;
    private static final int __ID_yesterday_estimate = UsersInfoReal_.yesterday_estimate.id;
    private static final int __ID_month_estimate = UsersInfoReal_.month_estimate.id;
    private static final int __ID_last_month_money = UsersInfoReal_.last_month_money.id;
    private static final int __ID_last_month_estimate = UsersInfoReal_.last_month_estimate.id;
    private static final int __ID_sum_withdraw_money = UsersInfoReal_.sum_withdraw_money.id;
    private static final int __ID_if_fans = UsersInfoReal_.if_fans.id;
    private static final int __ID_fans_day = UsersInfoReal_.fans_day.id;
    private static final int __ID_total_friends = UsersInfoReal_.total_friends.id;
    private static final int __ID_period = UsersInfoReal_.period.id;
    private static final int __ID_updateTjr = UsersInfoReal_.updateTjr.id;
    private static final int __ID_valid_members_all = UsersInfoReal_.valid_members_all.id;
    private static final int __ID_tjrname = UsersInfoReal_.tjrname.id;
    private static final int __ID_filter_tjrname = UsersInfoReal_.filter_tjrname.id;
    private static final int __ID_if_vip = UsersInfoReal_.if_vip.id;
    private static final int __ID_yaoqingma = UsersInfoReal_.yaoqingma.id;
    private static final int __ID_filter_realname = UsersInfoReal_.filter_realname.id;
    private static final int __ID_check_alipay = UsersInfoReal_.check_alipay.id;
    private static final int __ID_last_month = UsersInfoReal_.last_month.id;
    private static final int __ID_user_grade = UsersInfoReal_.user_grade.id;
    private static final int __ID_role_img = UsersInfoReal_.role_img.id;
    private static final int __ID_user_grade_url = UsersInfoReal_.user_grade_url.id;
    private static final int __ID_avatar = UsersInfoReal_.avatar.id;

    /**
     * Binds this cursor to its transaction, native cursor handle and store, using the
     * UsersInfoReal_ model instance.
     */
    public UsersInfoRealCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsersInfoReal_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UsersInfoReal entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given entity in the box and stores the resulting ID in its boxID field.
     *
     * @return the ID of the stored entity
     */
    @Override
    public final long put(UsersInfoReal entity) {
        // Each string goes in as an (id, value) pair. A null value gets id 0, which makes the
        // collect call skip that slot, so the property is left absent. For example, with id "42"
        // and mobile null, __id1 is __ID_id while __id4 is 0, and only id is written.
        String id = entity.id;
        int __id1 = id != null ? __ID_id : 0;
        String ddusername = entity.ddusername;
        int __id2 = ddusername != null ? __ID_ddusername : 0;
        String filter_ddusername = entity.filter_ddusername;
        int __id3 = filter_ddusername != null ? __ID_filter_ddusername : 0;
        String mobile = entity.mobile;
        int __id4 = mobile != null ? __ID_mobile : 0;

        // First call of the chain. The object id passed is 0 and the flag is 1, opening the put;
        // each middle call passes flag 0.
        collect400000(cursor, 0, 1, __id1, id, __id2, ddusername, __id3, filter_ddusername, __id4, mobile);

        // The 34 string properties are sent four per call over eight calls, and the last two go
        // with the mixed call below. Their grouping follows field order only.
        String filter_mobile = entity.filter_mobile;
        int __id5 = filter_mobile != null ? __ID_filter_mobile : 0;
        String alipay = entity.alipay;
        int __id6 = alipay != null ? __ID_alipay : 0;
        String filter_alipay = entity.filter_alipay;
        int __id7 = filter_alipay != null ? __ID_filter_alipay : 0;
        String nickName = entity.nickName;
        int __id8 = nickName != null ? __ID_nickName : 0;

        // Continues the same put; nothing is stored until the final call completes it.
        collect400000(cursor, 0, 0, __id5, filter_mobile, __id6, alipay, __id7, filter_alipay, __id8, nickName);

        String qq = entity.qq;
        int __id9 = qq != null ? __ID_qq : 0;
        String realname = entity.realname;
        int __id10 = realname != null ? __ID_realname : 0;
        String regtime = entity.regtime;
        int __id11 = regtime != null ? __ID_regtime : 0;
        String email = entity.email;
        int __id12 = email != null ? __ID_email : 0;

        collect400000(cursor, 0, 0, __id9, qq, __id10, realname, __id11, regtime, __id12, email);

        // relationAuth is stored as a plain string, unlike specialAuth, which is transient.
        String lastlogintime = entity.lastlogintime;
        int __id13 = lastlogintime != null ? __ID_lastlogintime : 0;
        String relationAuth = entity.relationAuth;
        int __id14 = relationAuth != null ? __ID_relationAuth : 0;
        String txstatus = entity.txstatus;
        int __id15 = txstatus != null ? __ID_txstatus : 0;
        String withdraw_money = entity.withdraw_money;
        int __id16 = withdraw_money != null ? __ID_withdraw_money : 0;

        collect400000(cursor, 0, 0, __id13, lastlogintime, __id14, relationAuth, __id15, txstatus, __id16, withdraw_money);

        String today_estimate = entity.today_estimate;
        int __id17 = today_estimate != null ? __ID_today_estimate : 0;
        String yesterday_estimate = entity.yesterday_estimate;
        int __id18 = yesterday_estimate != null ? __ID_yesterday_estimate : 0;
        String month_estimate = entity.month_estimate;
        int __id19 = month_estimate != null ? __ID_month_estimate : 0;
        String last_month_money = entity.last_month_money;
        int __id20 = last_month_money != null ? __ID_last_month_money : 0;

        // The estimate and month amounts are strings and are stored as given, with no numeric
        // parsing.
        collect400000(cursor, 0, 0, __id17, today_estimate, __id18, yesterday_estimate, __id19, month_estimate, __id20, last_month_money);

        String last_month_estimate = entity.last_month_estimate;
        int __id21 = last_month_estimate != null ? __ID_last_month_estimate : 0;
        String total_friends = entity.total_friends;
        int __id22 = total_friends != null ? __ID_total_friends : 0;
        String updateTjr = entity.updateTjr;
        int __id23 = updateTjr != null ? __ID_updateTjr : 0;
        String valid_members_all = entity.valid_members_all;
        int __id24 = valid_members_all != null ? __ID_valid_members_all : 0;

        collect400000(cursor, 0, 0, __id21, last_month_estimate, __id22, total_friends, __id23, updateTjr, __id24, valid_members_all);

        String tjrname = entity.tjrname;
        int __id25 = tjrname != null ? __ID_tjrname : 0;
        String filter_tjrname = entity.filter_tjrname;
        int __id26 = filter_tjrname != null ? __ID_filter_tjrname : 0;
        String if_vip = entity.if_vip;
        int __id27 = if_vip != null ? __ID_if_vip : 0;
        String yaoqingma = entity.yaoqingma;
        int __id28 = yaoqingma != null ? __ID_yaoqingma : 0;

        collect400000(cursor, 0, 0, __id25, tjrname, __id26, filter_tjrname, __id27, if_vip, __id28, yaoqingma);

        // Last full group of four strings before the mixed call.
        String filter_realname = entity.filter_realname;
        int __id29 = filter_realname != null ? __ID_filter_realname : 0;
        String check_alipay = entity.check_alipay;
        int __id30 = check_alipay != null ? __ID_check_alipay : 0;
        String last_month = entity.last_month;
        int __id31 = last_month != null ? __ID_last_month : 0;
        String role_img = entity.role_img;
        int __id32 = role_img != null ? __ID_role_img : 0;

        collect400000(cursor, 0, 0, __id29, filter_realname, __id30, check_alipay, __id31, last_month, __id32, role_img);

        // user_grade_url and avatar fill the two remaining string slots.
        String user_grade_url = entity.user_grade_url;
        int __id33 = user_grade_url != null ? __ID_user_grade_url : 0;
        String avatar = entity.avatar;
        int __id34 = avatar != null ? __ID_avatar : 0;

        // Mixed call. It carries the last two strings, pads the unused string and array slots with
        // id 0 and null, then sends if_fans, fans_day, period, user_grade and jifenbao. Primitives
        // are never null, so their ids are passed unconditionally and always written.
        collect313311(cursor, 0, 0, __id33, user_grade_url, __id34, avatar, 0, null, 0, null, __ID_if_fans, entity.if_fans, __ID_fans_day, entity.fans_day, __ID_period, entity.period, __ID_user_grade, entity.user_grade,
                0, 0, 0, 0, 0, 0, __ID_jifenbao, entity.jifenbao);

        // Sends three of the seven double properties (money, all_money, all_passive); every other
        // slot is padded with id 0.
        collect002033(cursor, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_money, entity.money, __ID_all_money, entity.all_money, __ID_all_passive, entity.all_passive);

        // Final call. It passes entity.boxID and flag 2 to complete the put, along with the
        // remaining three doubles. With boxID 0 the store assigns a new id; with an existing id
        // that object is overwritten.
        long __assignedId = collect002033(cursor, entity.boxID, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_total_money, entity.total_money, __ID_all_yitixian, entity.all_yitixian, __ID_sum_withdraw_money, entity.sum_withdraw_money);
        // Writing the id back means a later put of the same object updates it instead of inserting
        // a duplicate.
        entity.boxID = __assignedId;
        return __assignedId;
    }

    /**
     * Lets the store create this cursor type for a given transaction and native cursor handle
     * without reflection.
     */
    @Internal
    static final class Factory implements CursorFactory<UsersInfoReal> {
        @Override
        public Cursor<UsersInfoReal> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsersInfoRealCursor(tx, cursor, boxStore);
        }
    }
}
