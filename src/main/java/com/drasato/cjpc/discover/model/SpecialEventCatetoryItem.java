/*
 * Carries a category's uuid and channel name between screens through a Parcel. The Parcel
 * constructor reads the strings in the order writeToParcel writes them, uuid then channelName; a
 * new field must go into both at the same position, or every value after it shifts.
 */
package com.drasato.cjpc.discover.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One 专栏 (zl) or 活动 (hd) category: a tab of ScrollViewMainActivity, passed in its "title" extra.
 */
public class SpecialEventCatetoryItem implements Parcelable {

    public String uuid;

    public String channelName;

    public SpecialEventCatetoryItem() {
    }

    protected SpecialEventCatetoryItem(Parcel in) {
        uuid = in.readString();
        channelName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(channelName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    public static final Creator<SpecialEventCatetoryItem> CREATOR = new Creator<SpecialEventCatetoryItem>() {
        @Override
        public SpecialEventCatetoryItem createFromParcel(Parcel in) {
            return new SpecialEventCatetoryItem(in);
        }

        @Override
        public SpecialEventCatetoryItem[] newArray(int size) {
            return new SpecialEventCatetoryItem[size];
        }
    };
}
