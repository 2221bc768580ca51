/*
 * Creates WithdrawInfo objects from a Parcel by delegating to WithdrawInfo's Parcel constructor,
 * and null-filled arrays of any requested size.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class WithdrawInfoCreator implements Parcelable.Creator<WithdrawInfo> {
    @Override
    public WithdrawInfo createFromParcel(Parcel in) {
        return new WithdrawInfo(in);
    }

    @Override
    public WithdrawInfo[] newArray(int size) {
        return new WithdrawInfo[size];
    }
}
