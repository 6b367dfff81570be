/*
 * Carries a traffic entry's type, name, code and remark between Android components. writeToParcel
 * writes the int type and then three strings. readFromParcel, which TrafficItemCreator calls on a
 * fresh instance, reads them back in the same order.
 */
package com.elbelix.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TrafficItem implements Parcelable {
    
    private int type;
    private String name;
    private String code;
    private String remark;
    
    public TrafficItem() {
        super();
    }


    public String tag = "TrafficItem";

    
    
    /**
     * Must read in writeToParcel's order: type, name, code, remark.
     */
    public void readFromParcel(Parcel in) {
        type = in.readInt();
        name = in.readString();
        code = in.readString();
        remark=in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Log summary; the remark is not printed.
     */
    @Override
    public String toString() {

        StringBuffer contents = new StringBuffer("TrafficItem{");
        contents.append("type=").append(type);
        contents.append(", name=").append(name);
        contents.append(", code=").append(code);
        contents.append("}");
        return contents.toString();

    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(remark);
    }

    public static final Parcelable.Creator<TrafficItem> CREATOR = new TrafficItemCreator();
}
