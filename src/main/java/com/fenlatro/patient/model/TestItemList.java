package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Test item classes (dictionary 105 of SelectTxItemActivity).
 */
public class TestItemList {

    /** An item: its name and its code (the record subtype); Parcelable because it is returned as the "data" extra. */
    public static class ClasslistEntity implements Parcelable {
        private String name;
        private int code;

        protected ClasslistEntity(Parcel in) {
            name = in.readString();
            code = in.readInt();
        }

        public static final Creator<ClasslistEntity> CREATOR = new Creator<ClasslistEntity>() {
            @Override
            public ClasslistEntity createFromParcel(Parcel in) {
                return new ClasslistEntity(in);
            }

            @Override
            public ClasslistEntity[] newArray(int size) {
                return new ClasslistEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(code);
        }

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }
    }
}
