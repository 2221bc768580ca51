package com.fenlatro.patient.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Hospital visits (inpatient stays and outpatient visits) of a patient.
 */
public class HosPaitentList {
    private List<HosPatientEntity> data;

    public List<HosPatientEntity> getData() {
        return data;
    }

    /** A visit; Parcelable because PatientProfile2Activity gets it as the "patient" extra. */
    public static class HosPatientEntity implements Parcelable {
        private String hospitalPatientId;
        private String puuid;
        private String visitid;
        private String hosid;
        private String name;
        /** 0 = female */
        private int sex;
        private String phone;
        private String card;
        private String casecode;
        private String bed;
        private String diagname;
        private String visitdate;
        private String outdate;
        /** "0" in hospital, "1" discharged, "2" outpatient */
        private String ptype;
        /** 1 = the remote records were imported */
        private int sync;
        private String msgnum;
        private List<DoctorsEntity> doctors;

        protected HosPatientEntity(Parcel in) {
            hospitalPatientId = in.readString();
            puuid = in.readString();
            visitid = in.readString();
            hosid = in.readString();
            name = in.readString();
            sex = in.readInt();
            phone = in.readString();
            card = in.readString();
            casecode = in.readString();
            bed = in.readString();
            diagname = in.readString();
            visitdate = in.readString();
            outdate = in.readString();
            ptype = in.readString();
            sync = in.readInt();
            msgnum = in.readString();
            doctors = in.createTypedArrayList(DoctorsEntity.CREATOR);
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hospitalPatientId);
            dest.writeString(puuid);
            dest.writeString(visitid);
            dest.writeString(hosid);
            dest.writeString(name);
            dest.writeInt(sex);
            dest.writeString(phone);
            dest.writeString(card);
            dest.writeString(casecode);
            dest.writeString(bed);
            dest.writeString(diagname);
            dest.writeString(visitdate);
            dest.writeString(outdate);
            dest.writeString(ptype);
            dest.writeInt(sync);
            dest.writeString(msgnum);
            dest.writeTypedList(doctors);
        }

        /**
         * @param level the doctor's role, as DoctorsEntity.getLevel() (2 = the doctor in charge)
         * @return the name of the first doctor of that role, or "" when there is none
         */
        public String getDoctor(int level) {
            if (doctors != null) {
                for (DoctorsEntity d : doctors) {
                    if (d != null && d.getLevel() == level && d.getName() != null) {
                        return d.getName();
                    }
                }
            }
            return "";
        }

        public String getHospitalPatientId() {
            return hospitalPatientId;
        }

        public String getPuuid() {
            return puuid;
        }

        public String getVisitid() {
            return visitid;
        }

        public String getHosid() {
            return hosid;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getCard() {
            return card;
        }

        public String getCasecode() {
            return casecode;
        }

        public String getBed() {
            return bed;
        }

        public String getDiagname() {
            return diagname;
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

        public int getSync() {
            return sync;
        }

        public String getMsgnum() {
            return msgnum;
        }

        public List<DoctorsEntity> getDoctors() {
            return doctors;
        }

        /** A doctor of the visit and his role (level). */
        public static class DoctorsEntity implements Parcelable {
            private String duid;
            private String name;
            private int level;

            protected DoctorsEntity(Parcel in) {
                duid = in.readString();
                name = in.readString();
                level = in.readInt();
            }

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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(duid);
                dest.writeString(name);
                dest.writeInt(level);
            }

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
