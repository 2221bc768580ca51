/*
 * Holds the diagnosis type used when an item is picked from a list: DiagEntity carries only a name
 * and is Parcelable, so it can ride in an Intent or Bundle.
 */
package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Diagnoses (dictionary 102 of SelectTxItemActivity).
 */
public class DiagList {

    /** A diagnosis; Parcelable because it is returned as the "data" extra. */
    public static class DiagEntity implements Parcelable {
        private String name;

        /**
         * Reads the single string that writeToParcel writes; if fields are added, reader and
         * writer must stay in the same order.
         */
        protected DiagEntity(Parcel in) {
            name = in.readString();
        }

        /**
         * Parcelable requires this public static field named CREATOR to rebuild entities from a
         * Parcel.
         */
        public static final Creator<DiagEntity> CREATOR = new Creator<DiagEntity>() {
            @Override
            public DiagEntity createFromParcel(Parcel in) {
                return new DiagEntity(in);
            }

            @Override
            public DiagEntity[] newArray(int size) {
                return new DiagEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }

        public String getName() {
            return name;
        }
    }
}
