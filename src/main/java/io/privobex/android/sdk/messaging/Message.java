/*
 * Represents one chat message, built either by hand through Builder or from a server JSON payload,
 * and it can be passed across Android parcels. fromJson decodes the JSON with Moshi into an
 * endpoint message, and the Builder turns its text, status, creation time and creator into fields.
 * If a sticker map is supplied and the text is one of its keys, the message becomes a sticker with
 * that URL. The text also backs the CharSequence methods, with null text treated as empty.
 * Equality and hashing depend only on the id.
 */
package io.privobex.android.sdk.messaging;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A message of the chatroom, with its text, creator and created date.
 */
public final class Message implements Parcelable, CharSequence {

    /**
     * Parcel creator that delegates to the parcel constructor, which must read fields in the same
     * order writeToParcel writes them.
     */
    public static final Creator<Message> CREATOR = ParcelableCompat.newCreator(
            new ParcelableCompatCreatorCallbacks<Message>() {
                @Override
                public Message createFromParcel(Parcel in, ClassLoader loader) {
                    return new Message(in, loader);
                }

                @Override
                public Message[] newArray(int size) {
                    return new Message[size];
                }
            });

    private boolean sticker;
    private String id, text, stickerUrl, status;
    private long createdDate;
    private User creator;

    /**
     * Reads id, text, created date, creator, sticker URL and sticker flag in exactly the order
     * writeToParcel writes them; changing one side without the other corrupts every later field.
     */
    protected Message(Parcel in, ClassLoader loader) {
        id = in.readString();
        text = in.readString();
        createdDate = in.readLong();
        creator = in.readParcelable(User.class.getClassLoader());
        stickerUrl = in.readString();
        // The sticker flag travels as a single byte, 1 for true and 0 for false.
        sticker = (in.readByte() != 0);
    }

    /**
     * Copies the builder's fields, then looks the final text up in the sticker map. For example,
     * text "smile" with a map holding "smile" gives sticker true and stickerUrl set to that entry.
     * A map without the key, or no map at all, leaves sticker false and stickerUrl null.
     */
    private Message(Builder builder) {
        id = builder.id;
        status = builder.status;
        text = builder.text;
        createdDate = builder.createdDate;
        creator = builder.creator;

        // a text that matches a sticker key makes this message a sticker
        SimpleArrayMap<String, String> map = builder.stickerMap;
        if (map != null && map.containsKey(text)) {
            sticker = true;
            stickerUrl = map.get(text);
        }
    }

    /**
     * Converts the JSONObject back to a string and parses it with a fresh Moshi adapter into
     * MessagingEndpoint.Message2, then builds with the sticker map. On an IOException the stack
     * trace is printed and null is returned, so callers must handle a null result.
     */
    static Message fromJson(JSONObject object, SimpleArrayMap<String, String> map) {
        JsonAdapter<MessagingEndpoint.Message2> adapter = (JsonAdapter<MessagingEndpoint.Message2>) new Moshi.Builder().build().adapter(MessagingEndpoint.Message2.class);
        Message message = null;
        try {
            MessagingEndpoint.Message2 responseBody = adapter.fromJson(object.toString());
            message = new Builder(responseBody, map).build();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return message;
    }

    @Override
    public char charAt(int index) {
        // With null text any index returns the NUL character instead of throwing; with non-null
        // text an out-of-range index throws as String.charAt does.
        return text == null ? '\0' : text.charAt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when this message has a non-null id and the other object is a Message with
        // the same id; text, creator and date are ignored.
        return getId() != null && o instanceof Message
                && getId().equals(((Message) o).getId());
    }

    @Override
    public int hashCode() {
        // Hashes the id so that it agrees with equals; a null id hashes to 0.
        return getId() == null ? 0 : getId().hashCode();
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }

    /**
     * @return the created timestamp of the message.
     */
    public long getCreatedDate() {
        return createdDate;
    }

    /**
     * @return the creator, of type User, of this message.
     */
    public User getCreator() {
        return creator;
    }

    /**
     * @return the Id, String type, of the message.
     */
    public String getId() {
        return id;
    }

    /**
     * @return a real-time built RawData containing the same text data as this Message
     */
    public RawData getRawData() {
        // Goes through the package-private setText, which skips the JSON checks of setJsonText;
        // build still throws IllegalStateException when the text is empty.
        return new RawData.Builder().setText(text).build();
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    /**
     * @return the text, String type, of this message.
     */
    public String getText() {
        return text;
    }

    /**
     * @return whether or not the text of this message matches a sticker
     */
    public boolean isSticker() {
        return sticker;
    }

    @Override
    public int length() {
        // length and subSequence treat null text as the empty string.
        return text == null ? 0 : text.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text == null ? "" : text.subSequence(start, end);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here defines the parcel layout and must match the parcel constructor.
        out.writeString(id);
        out.writeString(text);
        out.writeLong(createdDate);
        out.writeParcelable(creator, flags);
        out.writeString(stickerUrl);
        out.writeByte((byte) (sticker ? 1 : 0));
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MessageStatus {
    }

    public static class Builder {

        private String id, status, text = "";
        private long createdDate;
        private User creator;
        private SimpleArrayMap<String, String> stickerMap;

        /**
         * Starts with empty text so that build always gets a non-null text unless one is set
         * later.
         */
        public Builder(@NonNull String id) {
            this.text = "";
            this.id = id;
        }

        Builder(MessagingEndpoint.Message2 message) {
            this(message, MessagingHelper.getDateParser());
        }

        Builder(MessagingEndpoint.Message2 message, SimpleArrayMap<String, String> stickers) {
            this(message);
            setStickerMap(stickers);
        }

        /**
         * Parses the created date with the given parser. The text is message.text when present.
         * Otherwise a JSON object (Map) or array (List) value is serialized back to JSON text with
         * Moshi. Any other value leaves text null, and buildText then keeps the empty default.
         */
        Builder(MessagingEndpoint.Message2 message, MessagingHelper.DateParser dateParser) {
            long createdDate = dateParser.parse(message.createdDate);

            this.id = message.id;
            String text = null;

            if (message.text != null) {
                text = message.text;
            } else if (message.value instanceof Map) {
                JsonAdapter<Map> jsonAdapter = (JsonAdapter<Map>) new Moshi.Builder().build().adapter(Map.class);
                text = jsonAdapter.toJson((Map) message.value);
            } else if (message.value instanceof List) {
                JsonAdapter<List> jsonAdapter = (JsonAdapter<List>) new Moshi.Builder().build().adapter(List.class);
                text = jsonAdapter.toJson((List) message.value);
            }

            setStatus(message.status)
                    .buildCreatedDate(createdDate)
                    .buildText(text);

            // A payload without a creator leaves creator null.
            User creator = (message.creator != null ? new User.UserBuilder(message.creator).build() : null);
            buildCreator(creator);
        }

        Builder setStickerMap(SimpleArrayMap<String, String> sticker) {
            this.stickerMap = sticker;
            return this;
        }

        /**
         * Normalizes the status: only ACTIVE and DELETED are kept, while null, empty or any other
         * string becomes UNKNOWN.
         */
        Builder setStatus(String status) {
            if (TextUtils.isEmpty(status)) {
                this.status = "UNKNOWN";
            } else {
                switch (status) {
                    case "ACTIVE":
                    case "DELETED":
                        this.status = status;
                        break;
                    default:
                        this.status = "UNKNOWN";
                        break;
                }
            }
            return this;
        }

        public Message build() {
            return new Message(this);
        }

        public Builder buildCreatedDate(long createdDate) {
            this.createdDate = createdDate;
            return this;
        }

        public Builder buildCreator(User creator) {
            this.creator = creator;
            return this;
        }

        /**
         * Ignores null, so the text keeps its previous value, the empty string by default.
         */
        public Builder buildText(String text) {
            if (text != null) {
                this.text = text;
            }
            return this;
        }
    }
}
