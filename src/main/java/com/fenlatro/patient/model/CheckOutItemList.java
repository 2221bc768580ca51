package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Check (examination) items (dictionary 106 of SelectTxItemActivity).
 */
public class CheckOutItemList {

    /** An item: its name and its code (the record subtype); Parcelable because it is returned as the "data" extra. */
    public static class CKOEntity implements Parcelable {
        private String name;
        private int code;

        protected CKOEntity(Parcel in) {
            name = in.readString();
            code = in.readInt();
        }

        public static final Creator<CKOEntity> CREATOR = new Creator<CKOEntity>() {
            @Override
            public CKOEntity createFromParcel(Parcel in) {
                return new CKOEntity(in);
            }

            @Override
            public CKOEntity[] newArray(int size) {
                return new CKOEntity[size];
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
