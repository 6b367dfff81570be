/*
 * Holds one location fix for passing between Android components: time, source type, accuracy,
 * status, satellite count, coordinates, speed, bearing, altitude, location type, and an address
 * split into province, city, city code, district and street. It has no Parcel constructor.
 * PositionItemCreator builds an empty item and calls readFromParcel, which must consume values in
 * the order writeToParcel produces them. toString prints the position, the time and the address
 * parts.
 */
package com.elbelix.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PositionItem  implements Parcelable {
    
    private String time;
    private  int type ;
    private String tag = "PositionItem";
    private float accuracy = 0.0f;
    private int status;
    private int satellites;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private float speed;
    private float bearing;
    private double altitude = 0.0;
    private int locType = 0;
    private String city;
    private String province;
    private String street;
    private String cityCode;
    private String district;

    public PositionItem() {
        
    }

    /**
     * Fills this existing instance in place. The address strings come after locType in the order
     * province, city, cityCode, district, street. This differs from the field declaration order,
     * so follow writeToParcel, not the declarations, when adding fields.
     */
    public void readFromParcel(Parcel in) {
        time = in.readString();
        type = in.readInt();
        accuracy = in.readFloat();
        status = in.readInt();
        satellites = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        speed = in.readFloat();
        bearing = in.readFloat();
        altitude = in.readDouble();
        locType = in.readInt();
        province=in.readString();
        city=in.readString();
        cityCode=in.readString();
        district=in.readString();
        street=in.readString();
    }
    
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {

        StringBuffer contents = new StringBuffer("Position{");
        contents.append("latitude=").append(latitude);
        contents.append(", lontitude=").append(longitude);
        contents.append(", time=").append(time);
        contents.append(", province=").append(province);
        contents.append(", city=").append(city);
        contents.append(" ,cityCode=").append(cityCode);
        contents.append(" ,district=").append(district);
        contents.append("}");
        return contents.toString();

    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeInt(type);
        dest.writeFloat(accuracy);
        dest.writeInt(status);
        dest.writeInt(satellites);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeDouble(altitude);
        dest.writeInt(locType);
        
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(street);
    }

    /**
     * Delegates to a separate creator class, which builds through the no-argument constructor
     * followed by readFromParcel.
     */
    public static final Parcelable.Creator<PositionItem> CREATOR = new PositionItemCreator();
   
}
