/*
 * Holds a list of User.UserEntity in a data field, which stays null until set.
 */
package com.fenlatro.patient.model;

import java.util.List;

public class UserEntityList {


    private List<User.UserEntity> data;


    public List<User.UserEntity> getData() {
        return data;
    }

    public void setData(List<User.UserEntity> data) {
        this.data = data;
    }

}
