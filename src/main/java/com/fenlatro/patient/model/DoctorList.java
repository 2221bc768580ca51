/*
 * Models a doctor list response. Each DoctorEntity keeps its ids, names, gender code, hospital,
 * department and status as strings. It also nests a BaseEntity with title, experience and
 * expertise text, and a YtxsubaccountEntity with a voip account. ColEntity is a separate record
 * holding one column name, and the list does not contain it.
 */
package com.fenlatro.patient.model;

import java.util.List;

/** 医生列表 (response_params 为 {"data":[...]}) */
public class DoctorList {
    /**
     * No initializer and no setter, so this stays null until the response fills it; check before
     * iterating.
     */
    private List<DoctorEntity> data;

    public List<DoctorEntity> getData() {
        return data;
    }

    public static class DoctorEntity {
        private String duid;
        private String duuid;
        private String username;
        private String nickname;
        private String gender;
        private String hosid;
        private String hosname;
        private String deptname;
        private String sxghduid;
        private String stat;
        /**
         * Both nested objects start as null and are set only by the response; check getBase() and
         * getYtxsubaccount() before reading their fields.
         */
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

        /** "0" 女, "1" 男 */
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

        public String getStat() {
            return stat;
        }

        public BaseEntity getBase() {
            return base;
        }

        public YtxsubaccountEntity getYtxsubaccount() {
            return ytxsubaccount;
        }

        /** 职称、擅长等 */
        public static class BaseEntity {
            /**
             * All five values are plain strings; nothing here parses or validates them.
             */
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

        /** 云通讯子账号 */
        public static class YtxsubaccountEntity {
            /**
             * The sub-account's only field, read through getYtxsubaccount().getVoipaccount() on a
             * DoctorEntity.
             */
            private String voipaccount;

            public String getVoipaccount() {
                return voipaccount;
            }
        }
    }

    /** 科室/关键字栏目 */
    public static class ColEntity {
        /**
         * Not referenced by DoctorEntity or the data list; it carries only colname.
         */
        private String colname;

        public String getColname() {
            return colname;
        }
    }
}
