/*
 * Carries a place record between Android components as a Parcelable: name, address, province,
 * city, district, region code, coordinates, distance, a type and a detail string. The Parcel
 * constructor reads, and writeToParcel writes, the same eleven values in the same order: four
 * strings, three doubles, one int, then city, district and adCode. CREATOR connects the two for
 * the framework.
 */
package com.elbelix.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
    
    private final String tag = "PoiItem";
     
    public PoiItem() {
		super();
	}
	private String detail;
    private String name;
    private double distance;
    private String address;
    private String province;
    /**
     * With the no-argument constructor, latitude and longitude start at 0 and type starts at 1.
     * The Parcel constructor overwrites all three.
     */
    private double latitude = 0;
    private double longitude = 0;
    private int type = 1;

    /**
     * Must mirror writeToParcel exactly. City, district and adCode are read last, after type, even
     * though they are declared further down.
     */
    public PoiItem(Parcel in) {
        detail = in.readString();
        name = in.readString();
        address = in.readString();
        province = in.readString();
        distance = in.readDouble();
        latitude = in.readDouble();
        longitude = in.readDouble();
        type = in.readInt();
        city=in.readString();
        district=in.readString();
        adCode=in.readString();
    }
    private String city;
    private String district;
    private String adCode;
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Log summary only: address, province and adCode are not included.
     */
    @Override
    public String toString() {

        StringBuffer contents = new StringBuffer("PoiItem {");
        contents.append(" name=").append(name);
        contents.append(", city=").append(city);
        contents.append(", district=").append(district);
        contents.append(", latitude=").append(latitude);
        contents.append(", lontitude=").append(longitude);
        contents.append(" ,detial=").append(detail);
        contents.append(" ,distance=").append(distance);
        contents.append(" ,type=").append(type);
        contents.append(" }");
        return contents.toString();

    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detail);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeDouble(distance);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(type);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(adCode);
    }

    /**
     * Framework entry point for unparceling. createFromParcel hands the parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PoiItem> CREATOR = new Creator<PoiItem>() {

        @Override
        public PoiItem[] newArray(int size) {

            return new PoiItem[size];
        }

        @Override
        public PoiItem createFromParcel(Parcel source) {
            return new PoiItem(source);
        }

    };

}
