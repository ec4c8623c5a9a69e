/*
 * Public-field record of a user profile that Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor move twelve fields in one fixed order, storing booleans
 * as the ints 1 or 0. isAdded is not written, so it is false again after a round trip. toString
 * lists the same twelve fields.
 */
package com.pelraro.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserData implements Parcelable
{
    public String id;
    public String username;
    public String display_name;
    public String profile_img;
    public boolean is_kol;
    public String created;
    public String area_code;
    public String mobile;
    public int total_likes;
    public int total_likes_other;
    public String gender;
    public boolean is_follow;
    /**
     * Boxed Boolean, unlike the other flags, and left out of both the parcel and toString.
     */
    public Boolean isAdded = false;
    
    public UserData() {

    }

    /**
     * Reads in the exact order writeToParcel writes. Any read failure is printed and swallowed
     * rather than thrown, so the remaining fields keep their defaults of null, 0 or false.
     */
    public UserData(Parcel in) {
        try {
            id = in.readString();
            username = in.readString();
            display_name = in.readString();
            profile_img = in.readString();
            // Any positive int counts as true, matching the 1 written for true, and 0 gives false.
            is_kol = (in.readInt() > 0);
            created = in.readString();
            area_code = in.readString();
            mobile = in.readString();
            total_likes = in.readInt();
            total_likes_other = in.readInt();
            gender = in.readString();
            is_follow = (in.readInt() > 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String toString() {
        String content = "";

        content += "id = " + id;
        content += ", username = " + username;
        content += ", display_name = " + display_name;
        content += ", profile_img = " + profile_img;
        content += ", is_kol = " + is_kol;
        content += ", created = " + created;
        content += ", area_code = " + area_code;
        content += ", mobile = " + mobile;
        content += ", total_likes = " + total_likes;
        content += ", total_likes_other = " + total_likes_other;
        content += ", gender = " + gender;
        content += ", is_follow = " + is_follow;

        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(display_name);
        dest.writeString(profile_img);
        // Booleans go out as 1 or 0 because the constructor reads them back with readInt.
        dest.writeInt(is_kol ? 1 : 0);
        dest.writeString(created);
        dest.writeString(area_code);
        dest.writeString(mobile);
        dest.writeInt(total_likes);
        dest.writeInt(total_likes_other);
        dest.writeString(gender);
        dest.writeInt(is_follow ? 1: 0);
    }

    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }
    };
}
