/*
 * User profile record that is both an ObjectBox entity and an Android Parcelable. The store
 * persists every non-transient field through UsersInfoRealCursor, which keys each value by its
 * property id. Parcelling writes every field, the transient lists included, and the Parcel
 * constructor reads them back in the same order. Amounts appear in two forms: some are doubles,
 * others are strings kept exactly as received.
 */
package com.app.bfb.entites;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

@Entity
public class UsersInfoReal implements Parcelable {
    /**
     * Store key. A put writes the assigned id back here, and a value of 0 tells ObjectBox to
     * insert a new object rather than overwrite one.
     */
    @Id
    public long boxID; //ID
    /**
     * Indexed string key kept separately from boxID, so the store can look users up by it.
     */
    @Index
    public String id;
    public String ddusername;//用户名
    public String filter_ddusername;
    public String mobile;//手机号
    public String filter_mobile;
    public String alipay;//支付宝账户
    public String filter_alipay;
    public String nickName;
    public String qq;
    public double jifenbao;
    public String realname;//姓名
    public String regtime;
    public String email;
    public String lastlogintime;
    public double money;//账户余额
    public double all_money;//累计返利
    public double all_passive;
    public double total_money;

    /**
     * Not persisted by the store, but still carried through writeToParcel and the Parcel
     * constructor.
     */
    @Transient  public List<String> specialAuth;
    public String relationAuth;

    public String txstatus;
    public double all_yitixian;
    public String withdraw_money;
    public String today_estimate;
    public String yesterday_estimate;
    public String month_estimate;
    public String last_month_money;
    public String last_month_estimate;

    public double sum_withdraw_money;

    public int if_fans;
    public int fans_day;
    public String total_friends;

    public int period;// 当前时间期数
    public String updateTjr;//团队信息修改次数

    public String valid_members_all;//团队总人数

    public String tjrname;//推荐人
    public String filter_tjrname;
    public String if_vip;

    public String yaoqingma;
    public String filter_realname;

    public String check_alipay;
    public String last_month;

    /**
     * Also transient for the store, yet parcelled with writeList and restored with readList.
     */
    @Transient
    public List<Items.items> items;
    public int user_grade;    // 用户等级
    public String role_img;
    public String user_grade_url;
    public String avatar;//头像地址

    /**
     * Write order is the wire format. Each write here must sit at the same position as its read in
     * the Parcel constructor. For example, boxID is written first as a long and read first with
     * readLong; inserting a write before it would make the reader take string bytes as that long.
     */
    @Override

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.boxID);
        dest.writeString(this.id);
        dest.writeString(this.ddusername);
        dest.writeString(this.filter_ddusername);
        dest.writeString(this.mobile);
        dest.writeString(this.filter_mobile);
        dest.writeString(this.alipay);
        dest.writeString(this.filter_alipay);
        dest.writeString(this.nickName);
        dest.writeString(this.qq);
        dest.writeDouble(this.jifenbao);
        dest.writeString(this.realname);
        dest.writeString(this.regtime);
        dest.writeString(this.email);
        dest.writeString(this.lastlogintime);
        dest.writeDouble(this.money);
        dest.writeDouble(this.all_money);
        dest.writeDouble(this.all_passive);
        dest.writeDouble(this.total_money);
        // Written as a string list so the Parcel constructor can rebuild it with
        // createStringArrayList.
        dest.writeStringList(this.specialAuth);
        dest.writeString(this.relationAuth);
        dest.writeString(this.txstatus);
        dest.writeDouble(this.all_yitixian);
        dest.writeString(this.withdraw_money);
        dest.writeString(this.today_estimate);
        dest.writeString(this.yesterday_estimate);
        dest.writeString(this.month_estimate);
        dest.writeString(this.last_month_money);
        dest.writeString(this.last_month_estimate);
        dest.writeDouble(this.sum_withdraw_money);
        dest.writeInt(this.if_fans);
        dest.writeInt(this.fans_day);
        dest.writeString(this.total_friends);
        dest.writeInt(this.period);
        dest.writeString(this.updateTjr);
        dest.writeString(this.valid_members_all);
        dest.writeString(this.tjrname);
        dest.writeString(this.filter_tjrname);
        dest.writeString(this.if_vip);
        dest.writeString(this.yaoqingma);
        dest.writeString(this.filter_realname);
        dest.writeString(this.check_alipay);
        dest.writeString(this.last_month);
        // Each element is written with the generic value writer, so Items.items elements must be a
        // type Parcel can write.
        dest.writeList(this.items);
        dest.writeInt(this.user_grade);
        dest.writeString(this.role_img);
        dest.writeString(this.user_grade_url);
        dest.writeString(this.avatar);
    }

    /**
     * Fields keep Java defaults (0 or null) until assigned. A boxID of 0 marks the object as not
     * yet stored.
     */
    public UsersInfoReal() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, removing or reordering a
     * field requires the same change in both methods.
     */
    protected UsersInfoReal(Parcel in) {
        this.boxID = in.readLong();
        this.id = in.readString();
        this.ddusername = in.readString();
        this.filter_ddusername = in.readString();
        this.mobile = in.readString();
        this.filter_mobile = in.readString();
        this.alipay = in.readString();
        this.filter_alipay = in.readString();
        this.nickName = in.readString();
        this.qq = in.readString();
        this.jifenbao = in.readDouble();
        this.realname = in.readString();
        this.regtime = in.readString();
        this.email = in.readString();
        this.lastlogintime = in.readString();
        this.money = in.readDouble();
        this.all_money = in.readDouble();
        this.all_passive = in.readDouble();
        this.total_money = in.readDouble();
        this.specialAuth = in.createStringArrayList();
        this.relationAuth = in.readString();
        this.txstatus = in.readString();
        this.all_yitixian = in.readDouble();
        this.withdraw_money = in.readString();
        this.today_estimate = in.readString();
        this.yesterday_estimate = in.readString();
        this.month_estimate = in.readString();
        this.last_month_money = in.readString();
        this.last_month_estimate = in.readString();
        this.sum_withdraw_money = in.readDouble();
        this.if_fans = in.readInt();
        this.fans_day = in.readInt();
        this.total_friends = in.readString();
        this.period = in.readInt();
        this.updateTjr = in.readString();
        this.valid_members_all = in.readString();
        this.tjrname = in.readString();
        this.filter_tjrname = in.readString();
        this.if_vip = in.readString();
        this.yaoqingma = in.readString();
        this.filter_realname = in.readString();
        this.check_alipay = in.readString();
        this.last_month = in.readString();
        // readList fills an existing list, so a fresh ArrayList is created first. As a result,
        // items is never null after unparcelling.
        this.items = new ArrayList<Items.items>();
        in.readList(this.items, Items.items.class.getClassLoader());
        this.user_grade = in.readInt();
        this.role_img = in.readString();
        this.user_grade_url = in.readString();
        this.avatar = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<UsersInfoReal> CREATOR = new Creator<UsersInfoReal>() {
        @Override
        public UsersInfoReal createFromParcel(Parcel source) {
            return new UsersInfoReal(source);
        }

        @Override
        public UsersInfoReal[] newArray(int size) {
            return new UsersInfoReal[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
