package com.fenlatro.patient.model;

import com.google.gson.JsonElement;

import java.util.List;

public class DoctorList {
    private List<DoctorEntity> data;

    public List<DoctorEntity> getData() {
        return data;
    }

    public static class DoctorEntity {
        private String duid;
        private String duuid;
        private String username;
        private String nickname;
        /** "0" = female */
        private String gender;
        private String hosid;
        private String hosname;
        private String deptname;
        /** doctor id at the registration service; empty or "0" when none */
        private String sxghduid;
        /** statistics; its shape is not read anywhere */
        private JsonElement stat;
        private BaseEntity base;
        private YtxsubaccountEntity ytxsubaccount;

        public String getDuid() {
            return duid;
        }

        public String getDuuid() {
            return duuid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getHosid() {
            return hosid;
        }

        public String getHosname() {
            return hosname;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getSxghduid() {
            return sxghduid;
        }

        public JsonElement getStat() {
            return stat;
        }

        public BaseEntity getBase() {
            return base;
        }

        public YtxsubaccountEntity getYtxsubaccount() {
            return ytxsubaccount;
        }

        public static class BaseEntity {
            private String title;
            private String titleex;
            private String experience;
            private String good;
            private String dtype;

            public String getTitle() {
                return title;
            }

            public String getTitleex() {
                return titleex;
            }

            public String getExperience() {
                return experience;
            }

            public String getGood() {
                return good;
            }

            public String getDtype() {
                return dtype;
            }
        }

        /** The doctor's IM (yuntongxun) sub account. */
        public static class YtxsubaccountEntity {
            private String voipaccount;

            public String getVoipaccount() {
                return voipaccount;
            }
        }
    }

    /** A search column of the doctor query (sent in the "keywords" list). */
    public static class ColEntity {
        private String colname;

        public String getColname() {
            return colname;
        }
    }
}
