package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Knowledge-base articles ("suggests").
 */
public class ArticleList {
    private List<SuggestsEntity> suggests;

    public List<SuggestsEntity> getSuggests() {
        return suggests;
    }

    /** An article; Parcelable because SuggDetaActivity gets it as an extra. */
    public static class SuggestsEntity implements Parcelable {
        private int suggid;
        private String title;
        private String uniquecode;
        private String pubtime;

        public SuggestsEntity() {
        }

        protected SuggestsEntity(Parcel in) {
            suggid = in.readInt();
            title = in.readString();
            uniquecode = in.readString();
            pubtime = in.readString();
        }

        public static final Creator<SuggestsEntity> CREATOR = new Creator<SuggestsEntity>() {
            @Override
            public SuggestsEntity createFromParcel(Parcel in) {
                return new SuggestsEntity(in);
            }

            @Override
            public SuggestsEntity[] newArray(int size) {
                return new SuggestsEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(suggid);
            dest.writeString(title);
            dest.writeString(uniquecode);
            dest.writeString(pubtime);
        }

        public int getSuggid() {
            return suggid;
        }

        public void setSuggid(int suggid) {
            this.suggid = suggid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUniquecode() {
            return uniquecode;
        }

        public void setUniquecode(String uniquecode) {
            this.uniquecode = uniquecode;
        }

        public String getPubtime() {
            return pubtime;
        }
    }
}
