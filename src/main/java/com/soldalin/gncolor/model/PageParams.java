/*
 * Parcelable, Gson-mapped page argument holding a key, a data string and a dataType tag. The tag's
 * prefix marks the payload as serializable ("1") or parcelable ("2"). writeToParcel and the Parcel
 * constructor must keep the same field order: key, dataType, data.
 */
package com.soldalin.gncolor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PageParams implements Parcelable {
    @SerializedName("key")
    public String key;
    @SerializedName("data")
    public String data;
    @SerializedName("dataType")
    public String dataType;

    private static final String SEPARATOR = "&";

    private static final String TYPE_SERIALIZABLE = "1";
    private static final String TYPE_PARCELABLE = "2";

    public PageParams() {
    }

    public String getDataType() {
        // Expects dataType in the form prefix&name. For example, "2&Foo" splits into ["2","Foo"]
        // and gives "Foo". Without an '&', index 1 is out of range and this throws.
        return dataType.split(SEPARATOR)[1];
    }

    public boolean isParcelable() {
        return dataType.startsWith(TYPE_PARCELABLE);
    }

    public boolean isSerializable() {
        return dataType.startsWith(TYPE_SERIALIZABLE);
    }

    public static final Creator<PageParams> CREATOR = new Creator<PageParams>() {
        @Override
        public PageParams createFromParcel(Parcel in) {
            return new PageParams(in);
        }

        @Override
        public PageParams[] newArray(int size) {
            return new PageParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(dataType);
        dest.writeString(data);
    }

    protected PageParams(Parcel in) {
        key = in.readString();
        dataType = in.readString();
        data = in.readString();
    }
}
