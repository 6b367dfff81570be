/*
 * Checks that each Parcelable entity survives a Parcel round trip: assertRoundTrip fills every
 * non-static, non-final field except tag with a distinct value by reflection, writes and reads the
 * item, then compares each field, toString and the creator's newArray.
 */
package com.elbelix.cloud.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    /** Gives every data field (not the log tag) a value of its own, writes the item to a parcel and reads it back. */
    private static void assertRoundTrip(Parcelable item, Parcelable.Creator<?> creator) throws IllegalAccessException {
        // n numbers the fields so each gets a value of its own; a field read back into another
        // field's slot then shows up as a mismatch.
        int n = 1;
        for (Field field : item.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || field.getName().equals("tag")) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            // E.g. a long second field gets 2 << 33 = 17179869184, beyond the int range, so a long
            // written as an int would not match; any type other than String, int, long or float
            // gets a double.
            Object value = type == String.class ? field.getName() + n : type == int.class ? n
                    : type == long.class ? (long) n << 33 : type == float.class ? n + 0.5f : (Object) (n + 0.25d);
            field.set(item, value);
            n++;
        }
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start.
        parcel.setDataPosition(0);
        Object back = creator.createFromParcel(parcel);
        parcel.recycle();
        for (Field field : item.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            assertEquals(field.getName(), field.get(item), field.get(back));
        }
        assertEquals(item.toString(), back.toString());
        assertEquals(3, creator.newArray(3).length);
    }

    /** Each entity comes back whole from a Parcel. */
    @Test
    public void entitiesComeBackWholeFromAParcel() throws IllegalAccessException {
        assertRoundTrip(new Music(), Music.CREATOR);
        assertRoundTrip(new PoiItem(), PoiItem.CREATOR);
        assertRoundTrip(new PositionItem(), PositionItem.CREATOR);
        assertRoundTrip(new TrafficItem(), TrafficItem.CREATOR);
    }
}
