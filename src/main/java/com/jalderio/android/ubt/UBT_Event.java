/*
 * Parcelable record of a tracking event: an id, category, label, integer attribute and an optional
 * string map of parameters. writeToParcel and the private Parcel constructor must keep the same
 * field order, with the map sent as a count followed by key/value pairs, and CREATOR is how the
 * platform rebuilds instances.
 */
package com.jalderio.android.ubt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class UBT_Event implements Parcelable {

    public static final Parcelable.Creator<UBT_Event> CREATOR = new Parcelable.Creator<UBT_Event>() {
        public UBT_Event createFromParcel(Parcel psource) {
            return new UBT_Event(psource);
        }

        public UBT_Event[] newArray(int size) {
            return new UBT_Event[size];
        }
    };


    public String eventId;
    public String category;
    public String label;
    public int attribute;
    public Map<String, String> params;


    private UBT_Event(Parcel pin) {
        eventId = pin.readString();
        category = pin.readString();
        label = pin.readString();
        attribute = pin.readInt();

        int count = pin.readInt();
        for (int i = 0; i < count; i++) {
            // params is created lazily, so a count of 0 leaves it null: an empty map written out
            // comes back as null.
            if (params == null) {
                params = new HashMap<>();
            }

            String key = pin.readString();
            String value = pin.readString();
            params.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pout, int flag) {
        pout.writeString(eventId);
        pout.writeString(category);
        pout.writeString(label);
        pout.writeInt(attribute);
        // The count is written even when params is null, so the reader can always read it before
        // any pairs.
        pout.writeInt(params != null ? params.size() : 0);

        if (params != null) {
            for (String key : params.keySet()) {
                pout.writeString(key);
                pout.writeString(params.get(key));
            }
        }
    }

    @Override
    public String toString() {
        // category and label are left out of this text.
        return String.format(
                "ID: %s, attr: %d, params: %s", eventId, attribute, params != null ? params.toString() : ""
        );
    }
}
