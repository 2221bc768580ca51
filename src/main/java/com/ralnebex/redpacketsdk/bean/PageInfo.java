/*
 * Holds a page's offset and length for list replies and passes them between components as a
 * Parcelable.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分页信息：本页的起始位置和长度
 */
public class PageInfo implements Parcelable {

    public static final Creator<PageInfo> CREATOR = new PageInfoCreator();

    public int offset;
    public int length;

    public PageInfo() {
    }

    /**
     * Reads offset before length, matching the order in writeToParcel.
     */
    PageInfo(Parcel in) {
        offset = in.readInt();
        length = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset);
        dest.writeInt(length);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
