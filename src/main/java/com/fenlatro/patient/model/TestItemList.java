package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** 检验项目分类 */
public class TestItemList {
    private List<ClasslistEntity> classlist;

    public List<ClasslistEntity> getClasslist() {
        return classlist;
    }

    public static class ClasslistEntity implements Parcelable {
        private String name;
        private int code;

        public ClasslistEntity(String name, int code) {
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

        public static final Creator<ClasslistEntity> CREATOR = new Creator<ClasslistEntity>() {
            @Override
            public ClasslistEntity createFromParcel(Parcel in) {
                return new ClasslistEntity(in.readString(), in.readInt());
            }

            @Override
            public ClasslistEntity[] newArray(int size) {
                return new ClasslistEntity[size];
            }
        };
    }
}
