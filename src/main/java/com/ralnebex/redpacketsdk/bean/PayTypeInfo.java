/*
 * Describes one way to pay: a card with its per-payment and per-day limits, or change, marked by
 * payType. WalletRequest puts a list of these into PayInfo.bankInfoList through
 * PayTypesRequest.toPayTypes. It crosses components as a Parcelable whose constructor and
 * writeToParcel must keep the same field order.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一种支付方式：一张可支付的银行卡（含单笔和单日限额）或零钱
 */
public class PayTypeInfo implements Parcelable {

    public static final Creator<PayTypeInfo> CREATOR = new PayTypeInfoCreator();

    public String bankCardId;
    public String bankName;
    public String cardSuffix;
    public String phoneNo;
    /**
     * Kept as text while the two limits below are doubles, so compare it with them only after
     * parsing.
     */
    public String changeBalance;
    public double singleLimit;
    public double singleDayLimit;
    public boolean jdAvailable;
    public boolean changeAvailable;
    public int payType;

    public PayTypeInfo() {
    }

    /**
     * Five strings, two doubles, two booleans stored as 1/0 ints and payType, in exactly the order
     * writeToParcel uses.
     */
    PayTypeInfo(Parcel in) {
        bankCardId = in.readString();
        bankName = in.readString();
        cardSuffix = in.readString();
        phoneNo = in.readString();
        changeBalance = in.readString();
        singleLimit = in.readDouble();
        singleDayLimit = in.readDouble();
        jdAvailable = in.readInt() == 1;
        changeAvailable = in.readInt() == 1;
        payType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCardId);
        dest.writeString(bankName);
        dest.writeString(cardSuffix);
        dest.writeString(phoneNo);
        dest.writeString(changeBalance);
        dest.writeDouble(singleLimit);
        dest.writeDouble(singleDayLimit);
        dest.writeInt(jdAvailable ? 1 : 0);
        dest.writeInt(changeAvailable ? 1 : 0);
        dest.writeInt(payType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
