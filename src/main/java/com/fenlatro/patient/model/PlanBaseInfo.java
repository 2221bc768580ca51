/*
 * Holds one PlanList.PlanBaseEntity in a data field with a plain getter and setter.
 */
package com.fenlatro.patient.model;

public class PlanBaseInfo {
    private PlanList.PlanBaseEntity data;

    public PlanList.PlanBaseEntity getData() {
        return data;
    }

    public void setData(PlanList.PlanBaseEntity data) {
        this.data = data;
    }
}
