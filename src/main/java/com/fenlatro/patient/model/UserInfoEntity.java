/*
 * Holds one User.UserEntity in a data field with a plain getter and setter.
 */
package com.fenlatro.patient.model;

public class UserInfoEntity {
    private User.UserEntity data;

    public User.UserEntity getData() {
        return data;
    }

    public void setData(User.UserEntity data) {
        this.data = data;
    }
}
