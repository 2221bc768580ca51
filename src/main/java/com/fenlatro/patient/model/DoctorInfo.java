/*
 * Holds one DoctorList.DoctorEntity in a data field with a plain getter and setter.
 */
package com.fenlatro.patient.model;

public class DoctorInfo {
    private DoctorList.DoctorEntity data;

    public DoctorList.DoctorEntity getData() {
        return data;
    }

    public void setData(DoctorList.DoctorEntity data) {
        this.data = data;
    }
}
