/*
 * Unparcels RPUserBean by passing the Parcel to RPUserBean's Parcel constructor, and creates
 * RPUserBean arrays of a given size.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RPUserBeanCreator implements Parcelable.Creator<RPUserBean> {
    @Override
    public RPUserBean createFromParcel(Parcel in) {
        return new RPUserBean(in);
    }

    @Override
    public RPUserBean[] newArray(int size) {
        return new RPUserBean[size];
    }
}
