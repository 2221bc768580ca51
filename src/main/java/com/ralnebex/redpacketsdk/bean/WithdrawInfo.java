/*
 * Carries the change balance, real-name verification state and withdrawal card, including the
 * province, city and branch of the card's bank, for the withdrawal screens. Several flags use
 * different types from PayInfo: payPwd is a "1"/"0" string and isBindCard an int. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 零钱余额、认证状态和提现银行卡信息
 */
public class WithdrawInfo implements Parcelable {

    public static final Creator<WithdrawInfo> CREATOR = new WithdrawInfoCreator();

    /**
     * Text, not a number, unlike PayInfo.balance.
     */
    public String balance;
    public String CertificationMessage;
    /** "1" 已设置支付密码, "0" 未设置 */
    public String payPwd;
    /**
     * Province, city and branch fields below match the ones BankInfo carries for the same card.
     */
    public String bankCardId;
    public String bankName;
    public String bankNo;
    public String cardNo;
    public String province;
    public String provinceNo;
    public String city;
    public String cityNo;
    public String branchName;
    public String branchCode;
    /** 提现金额 */
    public String withdraw;
    /** 1 已绑卡 */
    public int isBindCard;
    /**
     * Its values are not interpreted in this class; it is only carried through the parcel.
     */
    public int certificationStatus;
    /** 银行卡的开户行信息已完善 */
    public boolean isCompleteCard;

    public WithdrawInfo() {
    }

    /**
     * Fourteen strings, then isBindCard and certificationStatus as ints, then isCompleteCard as a
     * 1/0 int, in the same order that writeToParcel writes them.
     */
    WithdrawInfo(Parcel in) {
        balance = in.readString();
        CertificationMessage = in.readString();
        payPwd = in.readString();
        bankCardId = in.readString();
        bankName = in.readString();
        bankNo = in.readString();
        cardNo = in.readString();
        province = in.readString();
        provinceNo = in.readString();
        city = in.readString();
        cityNo = in.readString();
        branchName = in.readString();
        branchCode = in.readString();
        withdraw = in.readString();
        isBindCard = in.readInt();
        certificationStatus = in.readInt();
        // Only 1 reads back as true, matching the 1 or 0 written below.
        isCompleteCard = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(balance);
        dest.writeString(CertificationMessage);
        dest.writeString(payPwd);
        dest.writeString(bankCardId);
        dest.writeString(bankName);
        dest.writeString(bankNo);
        dest.writeString(cardNo);
        dest.writeString(province);
        dest.writeString(provinceNo);
        dest.writeString(city);
        dest.writeString(cityNo);
        dest.writeString(branchName);
        dest.writeString(branchCode);
        dest.writeString(withdraw);
        dest.writeInt(isBindCard);
        dest.writeInt(certificationStatus);
        dest.writeInt(isCompleteCard ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
