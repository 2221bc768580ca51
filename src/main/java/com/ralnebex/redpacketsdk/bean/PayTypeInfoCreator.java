/*
 * Recreates PayTypeInfo objects from parcels for Android's Parcelable mechanism.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PayTypeInfoCreator implements Parcelable.Creator<PayTypeInfo> {
    @Override
    public PayTypeInfo createFromParcel(Parcel in) {
        return new PayTypeInfo(in);
    }

    @Override
    public PayTypeInfo[] newArray(int size) {
        // Every element of the new array starts as null.
        return new PayTypeInfo[size];
    }
}
