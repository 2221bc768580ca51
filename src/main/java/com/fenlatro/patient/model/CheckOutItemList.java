package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** 检查项目分类 */
public class CheckOutItemList {
    private List<CKOEntity> data;

    public List<CKOEntity> getData() {
        return data;
    }

    public static class CKOEntity implements Parcelable {
        private String name;
        private int code;

        public CKOEntity(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(code);
        }

        public static final Creator<CKOEntity> CREATOR = new Creator<CKOEntity>() {
            @Override
            public CKOEntity createFromParcel(Parcel in) {
                return new CKOEntity(in.readString(), in.readInt());
            }

            @Override
            public CKOEntity[] newArray(int size) {
                return new CKOEntity[size];
            }
        };
    }
}
