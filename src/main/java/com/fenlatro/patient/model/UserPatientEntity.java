/*
 * Mutable patient record that is filled through setters and passed in a Parcel. The constructor
 * that reads a Parcel and writeToParcel must agree on field order, and the static CREATOR ties
 * them together for Android.
 */
package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 用户名下的患者 (getUserPatient 返回的数组元素); 以 "patient" extra 在界面间传递 */
public class UserPatientEntity implements Parcelable {
    private String puid;
    private String name;
    private String card;
    private String phone;
    /**
     * An int, so an instance built with the no-arg constructor has sex 0 until setSex is called.
     */
    private int sex;
    private String birthday;
    private String address;
    private String addressextend;

    /**
     * Leaves every field null or 0; the setters fill it in.
     */
    public UserPatientEntity() {
    }

    /**
     * Reads seven strings and one int in the order writeToParcel writes them: puid, name, card,
     * phone, sex, birthday, address, addressextend. Any change to one method must be mirrored in
     * the other, or later fields read the wrong values.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR; Intent extras use it to rebuild
     * the object.
     */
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

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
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

    /** 1 男, 0 女 */
    public int getSex() {
        return sex;
    }

    /**
     * No range check, so any int is stored and later written to the Parcel as is.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressextend() {
        return addressextend;
    }

    public void setAddressextend(String addressextend) {
        this.addressextend = addressextend;
    }
}
