/*
 * Wraps a JSON object or array as text so it can be sent to the server and passed across parcels.
 * Builder.setJsonText checks the length and that the text parses to a Map or List before storing
 * it. setObject serializes any object with Moshi, then runs the same checks, and build refuses an
 * empty text. getJsonTextAsData decodes the stored text into a given class, and newBuilder copies
 * the text into a builder for editing.
 */
package io.privobex.android.sdk.messaging;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.Buffer;

import org.json.JSONException;

/**
 * This is the base data structure to send to the server.
 * Use the Builder below to construct this class.
 * The text field is restricted to be a JSON object or array text.
 * The recommended way to create is by using {@link RawData.Builder}. For example:
 * <pre>
 *     {@code
 *      RawData data = new RawData.Builder().setObject(pojoObj).build()
 *     }
 *     OR
 *     {@code
 *     String json = "{\"test\":\"value\"}";
 *     RawData data = new RawData.Builder().setJsonText(json).build();
 *     }
 * </pre>
 */
public final class RawData implements Parcelable {

    public static final Creator<RawData> CREATOR = ParcelableCompat.newCreator(
            new ParcelableCompatCreatorCallbacks<RawData>() {
                @Override
                public RawData createFromParcel(Parcel in, ClassLoader loader) {
                    return new RawData(in, loader);
                }

                @Override
                public RawData[] newArray(int size) {
                    return new RawData[size];
                }
            });

    /**
     * The only state; equality, parcelling and decoding all work from this text.
     */
    private final String jsonText;

    private RawData(@NonNull String text) {
        this.jsonText = text;
    }

    protected RawData(Parcel in, ClassLoader loader) {
        jsonText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the JSON text character by character, so {"a":1} and { "a": 1 } are not equal
        // even though they hold the same data.
        return o == this || o instanceof RawData
                && TextUtils.equals(((RawData) o).getJsonText(), jsonText);
    }

    @NonNull
    public String getJsonText() {
        return jsonText;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJsonTextAsData(Class<T> clazz) throws IOException, JSONException {
        T returnValue = null;
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<T> adapter = moshi.adapter(clazz);

        try {
            returnValue = adapter.fromJson(jsonText);
        } catch (JsonDataException e) {
            throw new JSONException(e.getMessage());
        }

        return returnValue;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(jsonText);
    }

    public static class Builder {

        private String jsonText;

        public Builder() {
        }

        private Builder(RawData rawData) {
            setText(rawData.getJsonText());
        }

        /**
         * Stores the text without any validation; newBuilder and Message.getRawData rely on this.
         */
        Builder setText(String text) {
            this.jsonText = text;
            return this;
        }

        public RawData build() {
            if (TextUtils.isEmpty(jsonText)) {
                throw new IllegalStateException("Your JSON data is empty. Please use setObject or setJsonText first.");
            }

            return new RawData(jsonText);
        }

        public Builder setJsonText(@NonNull String jsonText) {
            // The bounds count UTF-16 characters; 2 is the shortest possible object or array, "{}"
            // or "[]".
            if (jsonText.length() < 2 || jsonText.length() > 2048) {
                throw new IllegalArgumentException("Raw data must be between 2~2048 characters.");
            }

            try {
                JsonReader reader = JsonReader.of(new Buffer().writeUtf8(jsonText));
                Object jsonObject = reader.readJsonValue();
                // Only an object (Map) or array (List) is accepted; a scalar such as "12" or
                // "true" is rejected with an IllegalArgumentException wrapping a JSONException.
                if (jsonObject instanceof Map || jsonObject instanceof List) {
                    this.jsonText = jsonText;
                } else {
                    throw new IllegalArgumentException(new JSONException("Not a valid JSON format"));
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(new JSONException(e.getMessage()));
            }

            return this;
        }

        public <T> Builder setObject(T obj) {
            String objText;

            try {
                Moshi moshi = new Moshi.Builder().build();
                // Uses the runtime class of obj, so a null obj fails here and, like any adapter
                // error, is wrapped in IllegalArgumentException. The result then goes through
                // setJsonText, so a serialized object longer than 2048 characters is also
                // rejected.
                JsonAdapter<T> jsonAdapter = moshi.adapter((Class<T>) obj.getClass());
                objText = jsonAdapter.toJson(obj);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }

            return setJsonText(objText);
        }

    }
}
