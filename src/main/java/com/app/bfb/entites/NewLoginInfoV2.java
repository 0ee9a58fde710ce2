/*
 * Parcelable login result with a meta/results envelope, replacing NewLoginInfo's code, msg and
 * data. Results mirrors NewLoginInfo.Data, with an empty HeadersBean and an OriginalBean holding
 * the token, the UsersInfoReal user and expires_in. meta is written as a Java-serialized object
 * and results as a nested Parcelable. The Parcel constructor reads the two back in that same
 * order, and CREATOR rebuilds the object from a Parcel.
 */
package com.app.bfb.entites;

import android.os.Parcel;
import android.os.Parcelable;

public class NewLoginInfoV2 implements Parcelable {
    public Results results;
    public MetaBean meta;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // meta is written before results, even though the fields are declared the other way round.
        // Parcel order is fixed by this method and the matching constructor, not by declaration
        // order. writeSerializable accepts only a Serializable, so MetaBean must implement it for
        // this line to compile.
        dest.writeSerializable(this.meta);
        dest.writeParcelable(this.results, flags);
    }

    public NewLoginInfoV2() {
    }

    protected NewLoginInfoV2(Parcel in) {
        // readSerializable returns a plain Serializable, so a cast is needed. A null meta written
        // above comes back as null.
        this.meta = (MetaBean) in.readSerializable();
        // Read second, after meta, to match writeToParcel.
        this.results = in.readParcelable(Results.class.getClassLoader());
    }

    /**
     * Must stay public, static and named CREATOR, because the platform looks it up by reflection
     * when unparcelling.
     */
    public static final Parcelable.Creator<NewLoginInfoV2> CREATOR = new Parcelable.Creator<NewLoginInfoV2>() {
        @Override
        public NewLoginInfoV2 createFromParcel(Parcel source) {
            return new NewLoginInfoV2(source);
        }

        @Override
        public NewLoginInfoV2[] newArray(int size) {
            return new NewLoginInfoV2[size];
        }
    };

    public static class Results implements Parcelable {
        public HeadersBean headers;
        public OriginalBean original;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * HeadersBean has no fields: it writes nothing and reads nothing, so unparcelling always
         * yields an empty instance.
         */
        public static class HeadersBean implements Parcelable {

            @Override
            public int describeContents() {
                return 0;
            }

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
                // The order access_token, user, expires_in must match OriginalBean(Parcel). user
                // is a nested Parcelable resolved through UsersInfoReal's class loader.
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
            // headers first, then original, as Results(Parcel) expects.
            dest.writeParcelable(this.headers, flags);
            dest.writeParcelable(this.original, flags);
        }

        public Results() {
        }

        protected Results(Parcel in) {
            this.headers = in.readParcelable(HeadersBean.class.getClassLoader());
            this.original = in.readParcelable(OriginalBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<Results> CREATOR = new Parcelable.Creator<Results>() {
            @Override
            public Results createFromParcel(Parcel source) {
                return new Results(source);
            }

            @Override
            public Results[] newArray(int size) {
                return new Results[size];
            }
        };
    }
}
