/*
 * Carries one bank card's data between screens as a Parcelable, including the card number, the
 * holder's ID, name and phone, an SMS code, a pay password and the province, city and branch
 * choices. Every field is public and has no default, so each screen fills only what its step needs
 * and the rest stays null or 0. The Parcel constructor and writeToParcel must list the fields in
 * exactly the same order, and PayInfo extends this class and relies on that fixed layout as the
 * front part of its own parcel.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡信息：绑卡、卡 BIN、支行选择、实名信息和银行卡充值共用
 */
public class BankInfo implements Parcelable {

    /**
     * Rebuilds a BankInfo from a Parcel via the package-private constructor; a subclass such as
     * PayInfo needs its own CREATOR, or unparcelling would yield a plain BankInfo.
     */
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    public String bankCardId;
    public String bankName;
    public String cardNo;
    public String cardSuffix;
    public String IDNo;
    public String realName;
    public String phoneNo;
    public String billRef;
    public String smsCode;
    public String payPassword;
    public String province;
    public String provinceNo;
    public String city;
    public String cityNo;
    public String branchName;
    public String branchCode;
    public int cardNoLength;

    public BankInfo() {
    }

    /**
     * Reads sixteen strings and then one int, in the same order that writeToParcel writes them;
     * adding, removing or moving a field here without the same change there shifts every later
     * read.
     */
    BankInfo(Parcel in) {
        bankCardId = in.readString();
        bankName = in.readString();
        cardNo = in.readString();
        cardSuffix = in.readString();
        IDNo = in.readString();
        realName = in.readString();
        phoneNo = in.readString();
        billRef = in.readString();
        smsCode = in.readString();
        payPassword = in.readString();
        province = in.readString();
        provinceNo = in.readString();
        city = in.readString();
        cityNo = in.readString();
        branchName = in.readString();
        branchCode = in.readString();
        cardNoLength = in.readInt();
    }

    /**
     * Also writes smsCode and payPassword, so anything that receives this parcel gets them too.
     * PayInfo calls this first and appends its own fields after.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCardId);
        dest.writeString(bankName);
        dest.writeString(cardNo);
        dest.writeString(cardSuffix);
        dest.writeString(IDNo);
        dest.writeString(realName);
        dest.writeString(phoneNo);
        dest.writeString(billRef);
        dest.writeString(smsCode);
        dest.writeString(payPassword);
        dest.writeString(province);
        dest.writeString(provinceNo);
        dest.writeString(city);
        dest.writeString(cityNo);
        dest.writeString(branchName);
        dest.writeString(branchCode);
        dest.writeInt(cardNoLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
