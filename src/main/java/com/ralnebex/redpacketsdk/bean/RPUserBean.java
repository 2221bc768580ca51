/*
 * Holds a group member (id, nickname, avatar and sort letter) that can also act as the Comparator
 * for sorting members by sortLetters. compare does not use this object's own fields, so any
 * instance works as the comparator.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * 群成员；作为比较器时按首字母排序，"$"（任何人）在最前，"#" 在最后
 */
public class RPUserBean implements Parcelable, Comparator<RPUserBean> {

    public static final Creator<RPUserBean> CREATOR = new RPUserBeanCreator();

    public String userId;
    public String userNickname;
    public String userAvatar;
    public String sortLetters;

    public RPUserBean() {
    }

    RPUserBean(Parcel in) {
        userId = in.readString();
        userNickname = in.readString();
        userAvatar = in.readString();
        sortLetters = in.readString();
    }

    /**
     * Needs non-null sortLetters on both sides. For example, "$" against "A" gives -1 and "A"
     * against "#" gives -1. "#" against "$" gives 1, because the checks on o1 fail and o2 is "$".
     * "B" against "A" falls through to String.compareTo and gives a positive value.
     */
    @Override
    public int compare(RPUserBean o1, RPUserBean o2) {
        // Tests equality first, so two "$" or two "#" members give 0 rather than -1.
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        }
        if (o1.sortLetters.equals("$") || o2.sortLetters.equals("#")) {
            return -1;
        }
        if (o2.sortLetters.equals("$") || o1.sortLetters.equals("#")) {
            return 1;
        }
        return o1.sortLetters.compareTo(o2.sortLetters);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userNickname);
        dest.writeString(userAvatar);
        dest.writeString(sortLetters);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
