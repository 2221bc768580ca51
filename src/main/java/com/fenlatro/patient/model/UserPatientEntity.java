package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A patient of the logged-in user; Parcelable because it is returned as the "patient" extra.
 */
public class UserPatientEntity implements Parcelable {
    private String puid;
    private String name;
    private String card;
    private String phone;
    /** 1 = male */
    private int sex;
    private String birthday;
    private String address;
    private String addressextend;

    public UserPatientEntity() {
    }

    protected UserPatientEntity(Parcel in) {
        puid = in.readString();
        name = in.readString();
        card = in.readString();
        phone = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        address = in.readString();
        addressextend = in.readString();
    }

    public static final Creator<UserPatientEntity> CREATOR = new Creator<UserPatientEntity>() {
        @Override
        public UserPatientEntity createFromParcel(Parcel in) {
            return new UserPatientEntity(in);
        }

        @Override
        public UserPatientEntity[] newArray(int size) {
            return new UserPatientEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(puid);
        dest.writeString(name);
        dest.writeString(card);
        dest.writeString(phone);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeString(address);
        dest.writeString(addressextend);
    }

    public String getPuid() {
        return puid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressextend() {
        return addressextend;
    }
}
