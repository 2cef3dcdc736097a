package io.privobex.android.sdk.media.notification;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Set options for media playback notification. The default options can be achieved by
 * {@code new NotificationOptions.Builder().build()}.
 * <p>
 * If the actions are not set in notification option, below 4 actions would be displayed as default.
 * <br/>1. Skip to previous asset
 * <br/>2. Play/Pause
 * <br/>3. Skip to next asset
 * <br/>4. Clear
 * <p>
 * Each action in {@link Builder#setActions(List, int[])} should be one of
 * "io.privobex.android.sdk.media.playback", "io.privobex.android.sdk.media.prev",
 * "io.privobex.android.sdk.media.next" and "io.privobex.android.sdk.media.clear".
 */

public class NotificationOptions implements Parcelable {

    /**
     * Annotation for the notification action strings accepted by
     * {@link Builder#setActions(List, int[])}.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface NOTIFICATION_ACTIONS {
    }

    /**
     * A null actions list means the four default actions. compatActionIndices are positions in
     * actions.
     */
    private List<String> actions;
    private int[] compatActionIndices;
    /**
     * Every resource id left at 0 means "use the SDK default"; MediaNotificationManager
     * substitutes its own drawable for 0. Color defaults to 0.
     */
    private int pauseDrawableResId;
    private int playDrawableResId;
    private int skipPrevDrawableResId;
    private int skipNextDrawableResId;
    private int clearDrawableResId;
    private int smallIconResId;
    private Bitmap largeIcon;
    private int color;
    private String targetClassName;

    /**
     * Keeps the caller's list and array references as they are; they are not copied.
     */
    private NotificationOptions(List<String> actions,
                                int[] compatActionIndices,
                                int pauseDrawableResId,
                                int playDrawableResId,
                                int skipPrevDrawableResId,
                                int skipNextDrawableResId,
                                int clearDrawableResId,
                                int smallIconResId,
                                Bitmap largeIcon,
                                int color,
                                String targetClassName) {
        this.actions = actions;
        this.compatActionIndices = compatActionIndices;
        this.pauseDrawableResId = pauseDrawableResId;
        this.playDrawableResId = playDrawableResId;
        this.skipPrevDrawableResId = skipPrevDrawableResId;
        this.skipNextDrawableResId = skipNextDrawableResId;
        this.clearDrawableResId = clearDrawableResId;
        this.smallIconResId = smallIconResId;
        this.largeIcon = largeIcon;
        this.color = color;
        this.targetClassName = targetClassName;
    }

    /**
     * Returns the stored list itself, so changes made through it change these options.
     */
    public List<String> getActions() {
        return this.actions;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getCompatActionIndices() {
        return this.compatActionIndices;
    }

    public int getPauseDrawableResId() {
        return pauseDrawableResId;
    }

    public @DrawableRes int getPlayDrawableResId() {
        return playDrawableResId;
    }

    public int getSkipPrevDrawableResId() {
        return skipPrevDrawableResId;
    }

    public int getSkipNextDrawableResId() {
        return skipNextDrawableResId;
    }

    public int getClearDrawableResId() {
        return clearDrawableResId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public @ColorInt int getColor() {
        return color;
    }

    public String getTargetClassName() {
        return targetClassName;
    }


    /**
     * A Builder for NotificationOptions.
     */
    public static class Builder {
        private List<String> actions;
        private int[] compatActionIndices;
        private int pauseDrawableResId;
        private int playDrawableResId;
        private int skipPrevDrawableResId;
        private int skipNextDrawableResId;
        private int clearDrawableResId;
        private int smallIconResId;
        private Bitmap largeIcon;
        private int color;
        private String targetClassName;

        /**
         * The checks run only when actions is non-null. With null actions, the default layout is
         * used and compatActionIndices is not checked at all.
         */
        private void validate() throws IllegalArgumentException {
            if (this.actions != null) {
                // Custom actions require an indices array, though an empty array is accepted.
                if (this.compatActionIndices == null) {
                    throw new IllegalArgumentException("compatActionIndices are not set.");
                }
                // Up to 4 actions are allowed; an empty list passes.
                if (this.actions.size() > 4) {
                    throw new IllegalArgumentException("Actions list size should be less or equal to 4.");
                }
                // Up to 3 actions may be shown in compact view.
                if (this.compatActionIndices.length > 3) {
                    throw new IllegalArgumentException("compatActionIndices should be less or equal to 3.");
                }

                // These four strings must match the cases handled in
                // MediaNotificationManager.addAction; any other string would add no button there.
                List<String> allActions = new ArrayList<>();
                allActions.add("io.privobex.android.sdk.media.playback");
                allActions.add("io.privobex.android.sdk.media.prev");
                allActions.add("io.privobex.android.sdk.media.next");
                allActions.add("io.privobex.android.sdk.media.clear");

                // A null entry also fails here, with the message "Invalid action: null.".
                // Duplicate action strings are not rejected and produce repeated buttons.
                for (String action : this.actions) {
                    if (!allActions.contains(action)) {
                        throw new IllegalArgumentException("Invalid action: " + action + ".");
                    }
                }

                for (int index : this.compatActionIndices) {
                    // Each index must be below actions.size(). With 3 actions, an index of 3 is
                    // rejected.
                    if (index >= this.actions.size()) {
                        throw new IllegalArgumentException("Invalid compat action index: " + index + ".");
                    }
                }

                // Pairwise comparison is enough because there are at most 3 entries. For example,
                // {0, 0} is rejected.
                for (int i = 0; i < this.compatActionIndices.length; i++) {
                    for (int j = i + 1; j < this.compatActionIndices.length; j++) {
                        if (this.compatActionIndices[i] == this.compatActionIndices[j]) {
                            throw new IllegalArgumentException("Every compat action index should be unique.");
                        }
                    }
                }
            }
        }


        /**
         * Build a NotificationOptions instance
         *
         * @return NotificationOptions instance
         * @throws IllegalArgumentException if actions are not valid
         */
        public NotificationOptions build() throws IllegalArgumentException {
            // The setters accept anything, so invalid combinations are only reported here.
            validate();

            return new NotificationOptions(actions, compatActionIndices, pauseDrawableResId, playDrawableResId,
                    skipPrevDrawableResId, skipNextDrawableResId, clearDrawableResId,
                    smallIconResId, largeIcon, color, targetClassName);
        }

        /**
         * Assign the notification actions.
         *
         * @param actions list of actions in notification, up to 4 actions.
         * @param compatActionIndices indices of which actions are shown in compact mode, up to 3 actions.
         * @return Builder instance
         */
        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            // The list and array are stored as given and checked only in build().
            this.actions = actions;
            this.compatActionIndices = compatActionIndices;
            return this;
        }

        /**
         * Assign the notification action icon.
         *
         * @param resId drawable resource id
         * @return Builder instance
         */
        public Builder setPauseDrawableResId(@DrawableRes int resId) {
            this.pauseDrawableResId = resId;
            return this;
        }

        /**
         * Assign the notification action icon.
         *
         * @param resId drawable resource id
         * @return Builder instance
         */
        public Builder setPlayDrawableResId(@DrawableRes int resId) {
            this.playDrawableResId = resId;
            return this;
        }

        /**
         * Assign the notification action icon.
         *
         * @param resId drawable resource id
         * @return Builder instance
         */
        public Builder setSkipPrevDrawableResId(@DrawableRes int resId) {
            this.skipPrevDrawableResId = resId;
            return this;
        }

        /**
         * Assign the notification action icon.
         *
         * @param resId drawable resource id
         * @return Builder instance
         */
        public Builder setSkipNextDrawableResId(@DrawableRes int resId) {
            this.skipNextDrawableResId = resId;
            return this;
        }

        /**
         * Assign the notification action icon.
         *
         * @param resId drawable resource id
         * @return Builder instance
         */
        public Builder setClearDrawableResId(@DrawableRes int resId) {
            this.clearDrawableResId = resId;
            return this;
        }

        /**
         * Assign the content icon in small size.
         *
         * @param resId drawable resource id
         * @return Builder instance
         */
        public Builder setSmallIconResId(@DrawableRes int resId) {
            this.smallIconResId = resId;
            return this;
        }

        /**
         * Assign the content icon in large size, this icon is shared for all media items in the notification.
         *
         * @param resourceBitmap resource bitmap
         * @return Builder instance
         */
        public Builder setLargeIcon(Bitmap resourceBitmap) {
            this.largeIcon = resourceBitmap;
            return this;
        }

        /**
         * Assign the color of the notification.
         *
         * @param color color value
         * @return Builder instance
         */
        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * Assign the activity class name to open when user taps the notification.
         *
         * @param targetClassName target activity class name
         * @return Builder instance
         */
        public Builder setTargetClassName(String targetClassName) {
            this.targetClassName = targetClassName;
            return this;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write the options to parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the order read in NotificationOptions(Parcel) exactly. A new
        // field has to be added at the same position in both.
        dest.writeStringList(this.actions);
        dest.writeIntArray(this.compatActionIndices);
        dest.writeInt(this.pauseDrawableResId);
        dest.writeInt(this.playDrawableResId);
        dest.writeInt(this.skipPrevDrawableResId);
        dest.writeInt(this.skipNextDrawableResId);
        dest.writeInt(this.clearDrawableResId);
        dest.writeInt(this.smallIconResId);
        // writeParcelable also accepts a null largeIcon, which reads back as null.
        dest.writeParcelable(this.largeIcon, flags);
        dest.writeInt(this.color);
        dest.writeString(this.targetClassName);
    }

    /**
     * Restore the options from a Parcel.
     */
    protected NotificationOptions(Parcel in) {
        // A null actions list written by writeStringList reads back as null, so "use default
        // actions" survives the round trip.
        this.actions = in.createStringArrayList();
        this.compatActionIndices = in.createIntArray();
        this.pauseDrawableResId = in.readInt();
        this.playDrawableResId = in.readInt();
        this.skipPrevDrawableResId = in.readInt();
        this.skipNextDrawableResId = in.readInt();
        this.clearDrawableResId = in.readInt();
        this.smallIconResId = in.readInt();
        // Bitmap's class loader is used to recreate the large icon.
        this.largeIcon = in.readParcelable(Bitmap.class.getClassLoader());
        this.color = in.readInt();
        this.targetClassName = in.readString();
    }

    /**
     * This field is needed for Android to be able to
     * create new objects, individually or as arrays.
     */
    public static final Parcelable.Creator<NotificationOptions> CREATOR = new Parcelable.Creator<NotificationOptions>() {
        @Override
        public NotificationOptions createFromParcel(Parcel source) {
            return new NotificationOptions(source);
        }

        @Override
        public NotificationOptions[] newArray(int size) {
            return new NotificationOptions[size];
        }
    };
}
