/*
 * Wraps the login payload. The outer object holds one UserEntity with the user's ids, names,
 * phone, card, hospital id, sex, birthday and address text, plus a YtxsubaccountEntity carrying a
 * voip account. Every UserEntity field is a String or an object; there are no numeric fields.
 */
package com.fenlatro.patient.model;

/**
 * 登录返回的用户信息
 */
public class User {
    private UserEntity user;

    public UserEntity getUser() {
        return user;
    }

    /**
     * Replaces the whole UserEntity reference; passing null clears it.
     */
    public void setUser(UserEntity user) {
        this.user = user;
    }

    public static class UserEntity {
        private String uid;
        private String uuid;
        private String puid;
        private String username;
        private String nickname;
        private String mobilephone;
        private String card;
        private String hosid;
        /**
         * A String here, while UserPatientEntity.sex is an int; convert before comparing the two.
         */
        private String sex;
        private String birthday;
        private String address;
        private String addressextend;
        private YtxsubaccountEntity ytxsubaccount;

        public String getUid() {
            return uid;
        }

        public String getUuid() {
            return uuid;
        }

        public String getPuid() {
            return puid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getCard() {
            return card;
        }

        public String getHosid() {
            return hosid;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressextend() {
            return addressextend;
        }

        public YtxsubaccountEntity getYtxsubaccount() {
            return ytxsubaccount;
        }
    }

    /**
     * Declared at this outer level and separate from DoctorList's nested class of the same name,
     * so the two types are not interchangeable.
     */
    public static class YtxsubaccountEntity {
        private String voipaccount;

        public String getVoipaccount() {
            return voipaccount;
        }
    }
}
