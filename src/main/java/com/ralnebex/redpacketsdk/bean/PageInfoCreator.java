/*
 * Android Parcelable creator that rebuilds PageInfo from a Parcel via its Parcel constructor and
 * sizes PageInfo arrays.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PageInfoCreator implements Parcelable.Creator<PageInfo> {
    @Override
    public PageInfo createFromParcel(Parcel in) {
        return new PageInfo(in);
    }

    @Override
    public PageInfo[] newArray(int size) {
        return new PageInfo[size];
    }
}
