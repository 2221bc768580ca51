/*
 * Holds hospital visit records. Each HosPatientEntity describes one patient visit: identity,
 * diagnosis, case code, bed, visit and discharge dates, visit type and unread count, plus the
 * doctors on it. Both HosPatientEntity and DoctorsEntity are Parcelable, so a whole record can
 * travel in an Intent or Bundle. getDoctor picks one doctor's name by level.
 */
package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** 医院就诊(住院/门诊)记录列表 (response_params 为 {"data":[...]}) */
public class HosPaitentList {
    /**
     * No initializer and no setter, so this stays null until the response fills it.
     */
    private List<HosPatientEntity> data;

    public List<HosPatientEntity> getData() {
        return data;
    }

    public static class HosPatientEntity implements Parcelable {
        private String hospitalPatientId;
        private String puuid;
        private String name;
        /**
         * sex and sync are ints, so when nothing sets them they are 0, which the getters' schemes
         * read as female and not imported.
         */
        private int sex;
        private String phone;
        private String card;
        private String diagname;
        private String casecode;
        private String bed;
        private String visitid;
        private String visitdate;
        private String outdate;
        /** "0" 在院, "1" 出院, "2" 门诊 */
        private String ptype;
        private String hosid;
        private int sync;
        private String msgnum;
        private List<DoctorsEntity> doctors;

        /**
         * Public no-arg constructor, so an entity can be created empty with every field null or 0.
         */
        public HosPatientEntity() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: fourteen strings and two
         * ints interleaved, then the doctor list. Moving, adding or removing a field on only one
         * side shifts every later read and yields wrong values or an exception.
         */
        protected HosPatientEntity(Parcel in) {
            hospitalPatientId = in.readString();
            puuid = in.readString();
            name = in.readString();
            sex = in.readInt();
            phone = in.readString();
            card = in.readString();
            diagname = in.readString();
            casecode = in.readString();
            bed = in.readString();
            visitid = in.readString();
            visitdate = in.readString();
            outdate = in.readString();
            ptype = in.readString();
            hosid = in.readString();
            sync = in.readInt();
            msgnum = in.readString();
            // createTypedArrayList returns null when a null list was written, so doctors can still
            // be null after unparcelling.
            doctors = in.createTypedArrayList(DoctorsEntity.CREATOR);
        }

        /**
         * writeTypedList accepts a null list and pairs with createTypedArrayList in the
         * constructor; keep this sequence identical to the reads there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hospitalPatientId);
            dest.writeString(puuid);
            dest.writeString(name);
            dest.writeInt(sex);
            dest.writeString(phone);
            dest.writeString(card);
            dest.writeString(diagname);
            dest.writeString(casecode);
            dest.writeString(bed);
            dest.writeString(visitid);
            dest.writeString(visitdate);
            dest.writeString(outdate);
            dest.writeString(ptype);
            dest.writeString(hosid);
            dest.writeInt(sync);
            dest.writeString(msgnum);
            dest.writeTypedList(doctors);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HosPatientEntity> CREATOR = new Creator<HosPatientEntity>() {
            @Override
            public HosPatientEntity createFromParcel(Parcel in) {
                return new HosPatientEntity(in);
            }

            @Override
            public HosPatientEntity[] newArray(int size) {
                return new HosPatientEntity[size];
            }
        };

        public String getHospitalPatientId() {
            return hospitalPatientId;
        }

        public String getPuuid() {
            return puuid;
        }

        public String getName() {
            return name;
        }

        /** 1 男, 0 女 */
        public int getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getCard() {
            return card;
        }

        public String getDiagname() {
            return diagname;
        }

        public String getCasecode() {
            return casecode;
        }

        public String getBed() {
            return bed;
        }

        public String getVisitid() {
            return visitid;
        }

        public String getVisitdate() {
            return visitdate;
        }

        public String getOutdate() {
            return outdate;
        }

        public String getPtype() {
            return ptype;
        }

        public String getHosid() {
            return hosid;
        }

        /** 1 表示已导入远程数据 */
        public int getSync() {
            return sync;
        }

        /** 未读消息数 */
        public String getMsgnum() {
            return msgnum;
        }

        public List<DoctorsEntity> getDoctors() {
            return doctors;
        }

        /** 指定级别(0 科主任, 1 主治, 2 主管...)医生的姓名, 没有则为空串 */
        public String getDoctor(int level) {
            // Scans doctors in list order and returns the first non-null name at the requested
            // level, skipping entries at that level whose name is null. For example, with entries
            // (level 1, null) and (level 1, "X"), getDoctor(1) returns "X" and getDoctor(3)
            // returns "". A null or empty list also yields "", so the result can be shown without
            // a null check.
            if (doctors != null) {
                for (DoctorsEntity d : doctors) {
                    if (d.getLevel() == level && d.getName() != null) {
                        return d.getName();
                    }
                }
            }
            return "";
        }

        public static class DoctorsEntity implements Parcelable {
            private String duid;
            private String name;
            private int level;

            /**
             * Same order as writeToParcel below: duid, name, then level.
             */
            protected DoctorsEntity(Parcel in) {
                duid = in.readString();
                name = in.readString();
                level = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(duid);
                dest.writeString(name);
                dest.writeInt(level);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Referenced directly by the outer constructor's createTypedArrayList call; Parcelable
             * also requires a public static field with this name.
             */
            public static final Creator<DoctorsEntity> CREATOR = new Creator<DoctorsEntity>() {
                @Override
                public DoctorsEntity createFromParcel(Parcel in) {
                    return new DoctorsEntity(in);
                }

                @Override
                public DoctorsEntity[] newArray(int size) {
                    return new DoctorsEntity[size];
                }
            };

            public String getDuid() {
                return duid;
            }

            public String getName() {
                return name;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
