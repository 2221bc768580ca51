package com.fenlatro.patient.model;

public class PlanList {

    /** Base data of a plan; only the field type of PlanBaseInfo. */
    public static class PlanBaseEntity {
    }
}
