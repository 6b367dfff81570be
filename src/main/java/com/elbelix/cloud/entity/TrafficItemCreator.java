/*
 * Rebuilds TrafficItem objects for TrafficItem.CREATOR by creating an empty item and filling it
 * with readFromParcel. newArray returns a TrafficItem array. The raw Creator interface makes the
 * overrides return Object and forward to typed helpers.
 */
package com.elbelix.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TrafficItemCreator implements
Parcelable.Creator {
public final TrafficItem createItem(Parcel parcel) {
    TrafficItem item  =  new TrafficItem();
    item.readFromParcel(parcel);
    return   item;
    
}
public final TrafficItem[] createArray(int size) {
    return new TrafficItem[size];
}
@Override
public final Object createFromParcel(Parcel parcel) {
    return createItem(parcel);
}

@Override
public final Object[] newArray(int size) {
    return createArray(size);
}
}
