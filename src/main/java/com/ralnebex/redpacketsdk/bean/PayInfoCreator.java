/*
 * Rebuilds PayInfo from a Parcel through PayInfo's Parcel constructor; the array factory returns
 * PayInfo slots all set to null.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PayInfoCreator implements Parcelable.Creator<PayInfo> {
    @Override
    public PayInfo createFromParcel(Parcel in) {
        return new PayInfo(in);
    }

    @Override
    public PayInfo[] newArray(int size) {
        return new PayInfo[size];
    }
}
