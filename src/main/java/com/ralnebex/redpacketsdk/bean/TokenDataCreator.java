/*
 * Rebuilds TokenData from a Parcel via TokenData's Parcel constructor; newArray gives a
 * null-filled array of the asked size.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TokenDataCreator implements Parcelable.Creator<TokenData> {
    @Override
    public TokenData createFromParcel(Parcel in) {
        return new TokenData(in);
    }

    @Override
    public TokenData[] newArray(int size) {
        return new TokenData[size];
    }
}
