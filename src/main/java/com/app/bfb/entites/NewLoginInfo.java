/*
 * Holds a login result as a three-level Parcelable tree that can be passed between Android
 * components. NewLoginInfo carries code, msg and a Data, Data carries a HeadersBean and an
 * OriginalBean, and OriginalBean carries access_token, a UsersInfoReal user and expires_in. Each
 * level writes its fields into a Parcel, and its Parcel constructor reads them back in the same
 * order. CREATOR is the static hook the platform calls to rebuild each level. Nested objects
 * travel through writeParcelable and readParcelable, so a null child comes back as null.
 */
package com.app.bfb.entites;

import android.os.Parcel;
import android.os.Parcelable;

public class NewLoginInfo implements Parcelable {

    public Data data;
    public int code;
    public String msg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is data, code, then msg. A Parcel holds no field names, so the Parcel
        // constructor must read in exactly this order, or every later value is misread.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.code);
        dest.writeString(this.msg);
    }

    public NewLoginInfo() {
    }

    protected NewLoginInfo(Parcel in) {
        // The class loader lets readParcelable resolve the class name that writeParcelable
        // recorded. The result is null when data was null at write time.
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.code = in.readInt();
        this.msg = in.readString();
    }

    /**
     * Parcel.readParcelable and Bundle unmarshalling find this field by name through reflection,
     * so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<NewLoginInfo> CREATOR = new Parcelable.Creator<NewLoginInfo>() {
        @Override
        public NewLoginInfo createFromParcel(Parcel source) {
            return new NewLoginInfo(source);
        }

        @Override
        public NewLoginInfo[] newArray(int size) {
            return new NewLoginInfo[size];
        }
    };

    /**
     * Data has the same write-then-read contract as its parent. Its two children are themselves
     * Parcelable, so each one writes its own class name and payload.
     */
    public static class Data implements Parcelable {

        public HeadersBean headers;
        public OriginalBean original;

        @Override
        public int describeContents() {
            return 0;
        }

        public static class HeadersBean implements Parcelable {

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * HeadersBean writes nothing and its Parcel constructor reads nothing, so a round trip
             * gives a fresh empty HeadersBean. Any field added here needs a matching write and
             * read in the same position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }

            public HeadersBean() {
            }

            protected HeadersBean(Parcel in) {
            }

            public static final Parcelable.Creator<HeadersBean> CREATOR = new Parcelable.Creator<HeadersBean>() {
                @Override
                public HeadersBean createFromParcel(Parcel source) {
                    return new HeadersBean(source);
                }

                @Override
                public HeadersBean[] newArray(int size) {
                    return new HeadersBean[size];
                }
            };
        }

        public static class OriginalBean implements Parcelable {

            public String access_token;
            public UsersInfoReal user;
            public long expires_in;

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // access_token, then user, then expires_in, matching the reads in the Parcel
                // constructor. expires_in is a long and must be read back with readLong, or the
                // reads that follow would be misaligned.
                dest.writeString(this.access_token);
                dest.writeParcelable(this.user, flags);
                dest.writeLong(this.expires_in);
            }

            public OriginalBean() {
            }

            protected OriginalBean(Parcel in) {
                this.access_token = in.readString();
                this.user = in.readParcelable(UsersInfoReal.class.getClassLoader());
                this.expires_in = in.readLong();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Parcelable.Creator<OriginalBean> CREATOR = new Parcelable.Creator<OriginalBean>() {
                @Override
                public OriginalBean createFromParcel(Parcel source) {
                    return new OriginalBean(source);
                }

                @Override
                public OriginalBean[] newArray(int size) {
                    return new OriginalBean[size];
                }
            };
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // headers goes first, then original. Data(Parcel) reads them in this order.
            dest.writeParcelable(this.headers, flags);
            dest.writeParcelable(this.original, flags);
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.headers = in.readParcelable(HeadersBean.class.getClassLoader());
            this.original = in.readParcelable(OriginalBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
