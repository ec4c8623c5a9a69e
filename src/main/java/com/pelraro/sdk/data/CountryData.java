/*
 * Parcelable holder for a country name, an optional pinyin form and a code, which Android can pass
 * between components by writing and reading the three strings in the same order.
 */
package com.pelraro.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryData implements Parcelable
{
    private String country;
    private String pinyin;
    private String code;

    public String getCountry() {
        return country;
    }

    public String getPinyin() {
        // Returns country when pinyin is null, so the result is null only if both are.
        if (pinyin != null) {
            return pinyin;
        }
        return country;
    }

    public String getCode() {
        return code;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, and changing one order without the
     * other mixes up the values. This is the only constructor, so every instance comes from a
     * Parcel.
     */
    public CountryData(Parcel in) {
        country = in.readString();
        pinyin = in.readString();
        code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(pinyin);
        dest.writeString(code);
    }

    public static final Parcelable.Creator<CountryData> CREATOR = new Parcelable.Creator<CountryData>() {
        @Override
        public CountryData[] newArray(int size) {
            return new CountryData[size];
        }
        @Override
        public CountryData createFromParcel(Parcel in) {
            return new CountryData(in);
        }
    };

    @Override
    public String toString() {
        String content = "";
        content += "country = " + country;
        content += ", pinyin = " + pinyin;
        content += ", code = " + code;
        return content;
    }
}
