package com.pelraro.hehahealth.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A parsed deep link: its type and the values taken from it, keyed as in DeepLinkConfig (path
 * keys with their ':' prefix, query keys without). Travels between the activities of the chain
 * as a Parcelable extra.
 */
public class DeepLinkInfo implements Parcelable {
    private DeepLinkType type = DeepLinkType.UNDEFINED;
    private HashMap<String, String> idMap = new HashMap<>();

    public DeepLinkInfo() {
    }

    protected DeepLinkInfo(Parcel in) {
        type = DeepLinkType.valueOf(in.readString());
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            idMap.put(in.readString(), in.readString());
        }
    }

    public DeepLinkType getType() {
        return type;
    }

    public void setType(DeepLinkType type) {
        this.type = type;
    }

    public HashMap<String, String> getIdMap() {
        return idMap;
    }

    public void setIdMap(HashMap<String, String> idMap) {
        this.idMap = idMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeInt(idMap.size());
        for (String key : idMap.keySet()) {
            dest.writeString(key);
            dest.writeString(idMap.get(key));
        }
    }

    public static final Creator<DeepLinkInfo> CREATOR = new Creator<DeepLinkInfo>() {
        @Override
        public DeepLinkInfo createFromParcel(Parcel in) {
            return new DeepLinkInfo(in);
        }

        @Override
        public DeepLinkInfo[] newArray(int size) {
            return new DeepLinkInfo[size];
        }
    };
}
