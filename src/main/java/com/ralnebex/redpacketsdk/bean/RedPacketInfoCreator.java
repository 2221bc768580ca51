/*
 * Parcelable creator that rebuilds RedPacketInfo from a Parcel using its Parcel constructor.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPacketInfoCreator implements Parcelable.Creator<RedPacketInfo> {
    @Override
    public RedPacketInfo createFromParcel(Parcel in) {
        return new RedPacketInfo(in);
    }

    @Override
    public RedPacketInfo[] newArray(int size) {
        // The returned array's elements start as null.
        return new RedPacketInfo[size];
    }
}
