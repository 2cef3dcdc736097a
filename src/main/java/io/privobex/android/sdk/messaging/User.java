/*
 * Holds one chat participant's id, name, avatar, role, numeric label and online status. A user is
 * built from a server JSON payload through UserBuilder or restored from a parcel. fromJson decodes
 * the JSON with Moshi into a MessagingEndpoint.ChatUser and copies its fields, and a user with an
 * empty id counts as a guest. Equality compares labels only. The name can be changed after
 * construction, and the status can be changed only from inside the package.
 */
package io.privobex.android.sdk.messaging;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.text.TextUtils;

import com.jalderio.android.util.AppUtils;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import java.io.IOException;

import org.json.JSONObject;

/**
 * User class representing the data user structure in the Messaging module.
 */
public final class User implements Parcelable {

    private static final String TAG = AppUtils.formatTag(User.class.getSimpleName());
    public static final Creator<User> CREATOR = ParcelableCompat.newCreator(
            new ParcelableCompatCreatorCallbacks<User>() {
                @Override
                public User createFromParcel(Parcel in, ClassLoader loader) {
                    return new User(in, loader);
                }

                @Override
                public User[] newArray(int size) {
                    return new User[size];
                }
            });
    /**
     * The label a UserBuilder starts with when no label is given.
     */
    public static final int USER_LABEL_NOT_EXIST = -1;
    private String userId, name, avatar, status;
    private Role role;
    private Integer label;
    private boolean guest;

    /**
     * Reads fields in writeToParcel order. The guest flag is not parcelled; it is recomputed from
     * the id, with an empty or null id meaning guest. The role comes back through Role.parse, so
     * an unrecognized name becomes UNKNOWN.
     */
    protected User(Parcel in, ClassLoader loader) {
        userId = in.readString();
        guest = TextUtils.isEmpty(userId);
        name = in.readString();
        avatar = in.readString();
        role = Role.parse(in.readString());
        label = in.readInt();
        status = in.readString();
    }

    private User(UserBuilder builder) {
        userId = builder.userId;
        guest = builder.guest;
        name = builder.name;
        avatar = builder.avatar;
        role = builder.role;
        label = builder.label;
        status = builder.status;
    }

    /**
     * Converts the JSONObject back to text and decodes it with Moshi. On an IOException it prints
     * the stack trace and returns null, so callers must handle a null user.
     */
    static User fromJson(JSONObject object) {
        JsonAdapter<MessagingEndpoint.ChatUser> adapter = (JsonAdapter<MessagingEndpoint.ChatUser>) new Moshi.Builder().build().adapter(MessagingEndpoint.ChatUser.class);
        User user = null;
        try {
            MessagingEndpoint.ChatUser chatUser = adapter.fromJson(object.toString());
            user = new UserBuilder(chatUser).build();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return user;
    }

    User setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two users are equal only when their labels are equal by value; id, name and role are
        // ignored.
        boolean equal = false;
        if (o instanceof User) {
            Integer target = ((User) o).getLabel();
            equal = getLabel().equals(target);
        }
        return equal;
    }

    /**
     * Gets the avatar of user.
     *
     * @return avatar string
     */
    public String getAvatar() {
        return avatar;
    }


    /**
     * Get user label
     *
     * @return Integer
     */
    public Integer getLabel() {
        return label;
    }

    /**
     * @return name of the user.
     */
    public String getName() {
        return name;
    }

    /**
     * @return role of the user.
     * @see Role for more details.
     */
    public Role getRole() {
        return role;
    }

    /**
     * @return whether the user is a guest, i.e. a user without a user id.
     */
    public boolean isGuest() {
        return guest;
    }

    /**
     * @return online status of the user
     */
    public boolean isOnline() {
        // Only the exact string ACTIVE counts as online; null or any other status is offline.
        return (status != null && status.equals("ACTIVE"));
    }

    public User setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userId);
        out.writeString(name);
        out.writeString(avatar);
        out.writeString(role.name());
        // The Integer label is unboxed to a primitive int for the parcel and read back with
        // readInt.
        out.writeInt(label);
        out.writeString(status);
    }

    static class UserBuilder {

        private String userId, name, avatar, status;
        private boolean guest;
        private Role role;
        /**
         * Starts at USER_LABEL_NOT_EXIST (-1), so a user built without setLabel still has a
         * non-null label.
         */
        private Integer label = USER_LABEL_NOT_EXIST;

        /**
         * No user id is ever set on this path, so the user is marked as a guest.
         */
        UserBuilder() {
            guest = true;
        }

        UserBuilder(MessagingEndpoint.ChatUser chatUser) {
            this.userId = chatUser.userId;
            // An empty or missing user id makes the user a guest, which matches the rule the
            // parcel constructor applies.
            this.guest = TextUtils.isEmpty(chatUser.userId);
            this.name = chatUser.name;
            this.avatar = chatUser.avatar;
            // Role.parse maps a null or unrecognized role name to UNKNOWN.
            this.role = Role.parse(chatUser.role);
            this.label = chatUser.label;
            this.status = chatUser.status;
        }

        UserBuilder setLabel(Integer label) {
            this.label = label;
            return this;
        }

        UserBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        User build() {
            return new User(this);
        }
    }
}
