/*
 * Parcelable share payload: pictures, poster, title, URL, share text, prices, shop id, commodity
 * type, a TMall flag and pingou_price. writeToParcel and ShareInfo(Parcel) handle all thirteen
 * fields in the same order, and CREATOR rebuilds instances.
 */
package com.app.bfb.entites;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShareInfo implements Parcelable {
    public List<String> pics;
    public String poster_img;
    public String title;
    public String url;
    public String shareText;
    public String fanli;
    public double price;
    public double coupon;
    public double quanhoujia;
    public String shopId;
    public int commodityType;
    public boolean isTMall;
    public double pingou_price;

    public ShareInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList pairs with createStringArrayList in the constructor. A null list comes
        // back as null, and an empty one as an empty ArrayList.
        dest.writeStringList(this.pics);
        dest.writeString(this.poster_img);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.shareText);
        dest.writeString(this.fanli);
        dest.writeDouble(this.price);
        dest.writeDouble(this.coupon);
        dest.writeDouble(this.quanhoujia);
        dest.writeString(this.shopId);
        dest.writeInt(this.commodityType);
        // Parcel has no boolean writer used here, so the flag is stored as one byte, 1 or 0. The
        // constructor treats any non-zero byte as true.
        dest.writeByte(this.isTMall ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.pingou_price);
    }

    /**
     * Reads must follow writeToParcel exactly, because adding or reordering a field on one side
     * only shifts every value after it.
     */
    protected ShareInfo(Parcel in) {
        this.pics = in.createStringArrayList();
        this.poster_img = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.shareText = in.readString();
        this.fanli = in.readString();
        this.price = in.readDouble();
        this.coupon = in.readDouble();
        this.quanhoujia = in.readDouble();
        this.shopId = in.readString();
        this.commodityType = in.readInt();
        this.isTMall = in.readByte() != 0;
        this.pingou_price = in.readDouble();
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
