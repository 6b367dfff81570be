/*
 * Rebuilds PositionItem objects from parcels for PositionItem.CREATOR. createFromParcel makes an
 * empty item and fills it through readFromParcel, and newArray allocates a PositionItem array.
 * Because the raw Creator interface is implemented, the overrides return Object and forward to
 * typed helpers.
 */
package com.elbelix.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PositionItemCreator implements
        Parcelable.Creator {
    public final PositionItem createItem(Parcel parcel) {
        PositionItem item = new PositionItem();
        item.readFromParcel(parcel);
        return item;

    }

    public final PositionItem[] createArray(int size) {
        return new PositionItem[size];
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
