/*
 * Carries one red packet or transfer, from what the sender fills in to the detail header and list
 * rows shown later. RedPacketListRequest puts totalCount and redPacketAmount into a header
 * instance and builds list rows through QueryParamsRequest.toPacketInfo. The object moves between
 * screens as a Parcelable, and toString gives a log form.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包（或转账）信息：发送参数、详情头部和记录列表的条目共用
 */
public class RedPacketInfo implements Parcelable {

    public static final Creator<RedPacketInfo> CREATOR = new RedPacketInfoCreator();

    public String redPacketId;
    /**
     * Held as text, not a number. In the list header it is the total "Amount" of all records on
     * the server.
     */
    public String redPacketAmount;
    public String redPacketGreeting;
    public String payPwd;
    public String tradeNo;
    public String fromNickName;
    public String fromAvatarUrl;
    public String toNickName;
    public String toAvatarUrl;
    public String toUserId;
    public String toGroupId;
    /** avg 普通红包, rand 拼手气, randpri 专属拼手气, member 专属红包 */
    public String groupMoneyType;
    /** SEND 或 RECEIVE */
    public String moneyMsgDirect;
    /**
     * In list rows, the caller's own share of the packet, taken from the reply's MyAmount.
     */
    public String myAmount;
    public String date;
    public String specialAvatarUrl;
    public String specialNickname;
    public String transferTime;
    /** 1 单聊, 2 群聊 */
    public int chatType;
    /**
     * In the list header, the server's "Count" of records, which can be more than the rows on the
     * current page.
     */
    public int totalCount;
    public int groupMemberCount;
    /** 列表条目类型: 2 加载中, 3 底部说明 */
    public int itemType;
    /** 0 未领完, 1 已领完, 其他 已过期 */
    public int status;

    public RedPacketInfo() {
    }

    /**
     * Eighteen strings and then five ints, in exactly the order writeToParcel writes them; a
     * mismatch would silently fill later fields with the wrong values.
     */
    RedPacketInfo(Parcel in) {
        redPacketId = in.readString();
        redPacketAmount = in.readString();
        redPacketGreeting = in.readString();
        payPwd = in.readString();
        tradeNo = in.readString();
        fromNickName = in.readString();
        fromAvatarUrl = in.readString();
        toNickName = in.readString();
        toAvatarUrl = in.readString();
        toUserId = in.readString();
        toGroupId = in.readString();
        groupMoneyType = in.readString();
        moneyMsgDirect = in.readString();
        myAmount = in.readString();
        date = in.readString();
        specialAvatarUrl = in.readString();
        specialNickname = in.readString();
        transferTime = in.readString();
        chatType = in.readInt();
        totalCount = in.readInt();
        groupMemberCount = in.readInt();
        itemType = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redPacketId);
        dest.writeString(redPacketAmount);
        dest.writeString(redPacketGreeting);
        // The pay password is part of the parcel even though toString leaves it out.
        dest.writeString(payPwd);
        dest.writeString(tradeNo);
        dest.writeString(fromNickName);
        dest.writeString(fromAvatarUrl);
        dest.writeString(toNickName);
        dest.writeString(toAvatarUrl);
        dest.writeString(toUserId);
        dest.writeString(toGroupId);
        dest.writeString(groupMoneyType);
        dest.writeString(moneyMsgDirect);
        dest.writeString(myAmount);
        dest.writeString(date);
        dest.writeString(specialAvatarUrl);
        dest.writeString(specialNickname);
        dest.writeString(transferTime);
        // The five ints come after all the strings; keep this order in step with the Parcel
        // constructor.
        dest.writeInt(chatType);
        dest.writeInt(totalCount);
        dest.writeInt(groupMemberCount);
        dest.writeInt(itemType);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //不输出支付密码
    @Override
    public String toString() {
        // Besides payPwd, it leaves out the avatars, toNickName, the special nickname and avatar,
        // transferTime, groupMemberCount and itemType.
        return "RedPacketInfo{redPacketId='" + redPacketId + "', redPacketAmount='" + redPacketAmount
                + "', redPacketGreeting='" + redPacketGreeting + "', tradeNo='" + tradeNo
                + "', fromNickName='" + fromNickName + "', toUserId='" + toUserId + "', toGroupId='" + toGroupId
                + "', groupMoneyType='" + groupMoneyType + "', moneyMsgDirect='" + moneyMsgDirect
                + "', myAmount='" + myAmount + "', date='" + date + "', chatType=" + chatType
                + ", totalCount=" + totalCount + ", status=" + status + "}";
    }
}
