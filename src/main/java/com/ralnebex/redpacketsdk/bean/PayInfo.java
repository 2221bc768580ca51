/*
 * Adds wallet and payment choices to the card fields it inherits from BankInfo. WalletRequest
 * fills it from the reply: the amounts, hasPwd and isBindCard from 0/1, payModeList from PayModes,
 * isAliPaySupported and isWxPaySupported from whether that list contains "AliPay" or "WxPay", and
 * isChangeSupported always true; isChangeAvailable and payType stay at their defaults there. Its
 * parcel is BankInfo's layout followed by its own fields, so both parts must keep their order.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付信息：钱包余额、限额、支持的支付方式和可用银行卡。
 * 继承 BankInfo 的卡信息字段，银行卡充值（ApplyPayPresenter.applyPay）直接使用它，
 * 申请返回的 billRef 也写回同一对象，供 VerifyPayPresenter 校验时使用。
 */
public class PayInfo extends BankInfo {

    public static final Creator<PayInfo> CREATOR = new PayInfoCreator();

    public double balance;
    public double singleRemain;
    public double remain;
    public double aliPayRemain;
    public String jdRemain;
    public String jdMessage;
    public boolean isBindCard;
    public boolean hasPwd;
    public boolean isAliPaySupported;
    public boolean isWxPaySupported;
    public boolean isChangeAvailable;
    public boolean isChangeSupported;
    /** 0 零钱, 1 银行卡, 3 支付宝, 4 微信 */
    public int payType;
    /**
     * Starts empty rather than null so code can add to it at once; WalletRequest replaces it with
     * the list from PayTypesRequest.toPayTypes.
     */
    public ArrayList<PayTypeInfo> bankInfoList = new ArrayList<>();
    /** AliPay, WxPay, JdPay */
    public List<String> payModeList = new ArrayList<>();

    public PayInfo() {
    }

    /**
     * Calls super(in) first because writeToParcel writes the BankInfo fields before these; the
     * reads then follow the write order field by field.
     */
    PayInfo(Parcel in) {
        super(in);
        balance = in.readDouble();
        singleRemain = in.readDouble();
        remain = in.readDouble();
        aliPayRemain = in.readDouble();
        jdRemain = in.readString();
        jdMessage = in.readString();
        // Booleans travel as ints, and only 1 reads back as true, matching the 1 or 0 written by
        // writeToParcel.
        isBindCard = in.readInt() == 1;
        hasPwd = in.readInt() == 1;
        isAliPaySupported = in.readInt() == 1;
        isWxPaySupported = in.readInt() == 1;
        isChangeAvailable = in.readInt() == 1;
        isChangeSupported = in.readInt() == 1;
        payType = in.readInt();
        // Replaces the lists set up at construction with the ones read from the parcel.
        bankInfoList = in.createTypedArrayList(PayTypeInfo.CREATOR);
        payModeList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(balance);
        dest.writeDouble(singleRemain);
        dest.writeDouble(remain);
        dest.writeDouble(aliPayRemain);
        dest.writeString(jdRemain);
        dest.writeString(jdMessage);
        dest.writeInt(isBindCard ? 1 : 0);
        dest.writeInt(hasPwd ? 1 : 0);
        dest.writeInt(isAliPaySupported ? 1 : 0);
        dest.writeInt(isWxPaySupported ? 1 : 0);
        dest.writeInt(isChangeAvailable ? 1 : 0);
        dest.writeInt(isChangeSupported ? 1 : 0);
        dest.writeInt(payType);
        dest.writeTypedList(bankInfoList);
        dest.writeStringList(payModeList);
    }
}
