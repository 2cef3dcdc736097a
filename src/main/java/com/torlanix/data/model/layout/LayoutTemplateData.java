/*
 * One layout entry made of a nested LayoutTargetInfo, a link text and a picture URL holder; Gson
 * can fill it, and it can be passed as a Parcelable.
 */
package com.torlanix.data.model.layout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a layout template (home screen, sale page): its target and an optional link.
 */
public class LayoutTemplateData implements Parcelable {
    public LayoutTargetInfo TargetInfo;
    public String Link;
    /** The entry's picture (login ad); not parcelled. */
    public Picture PicturePath;

    /**
     * Static nested class, so Gson can build it without an outer instance.
     */
    public static class Picture {
        public String FullUrl;
    }

    public LayoutTemplateData() {
    }

    protected LayoutTemplateData(Parcel in) {
        // The class loader of LayoutTargetInfo lets the parcel find its CREATOR; a null target
        // written by writeParcelable reads back as null.
        TargetInfo = in.readParcelable(LayoutTargetInfo.class.getClassLoader());
        Link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(TargetInfo, flags);
        dest.writeString(Link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LayoutTemplateData> CREATOR = new Creator<LayoutTemplateData>() {
        @Override
        public LayoutTemplateData createFromParcel(Parcel in) {
            return new LayoutTemplateData(in);
        }

        @Override
        public LayoutTemplateData[] newArray(int size) {
            return new LayoutTemplateData[size];
        }
    };
}
