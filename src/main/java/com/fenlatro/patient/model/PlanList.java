package com.fenlatro.patient.model;

/** 随访计划; PlanBaseEntity 只作 PlanBaseInfo 的字段类型 */
public class PlanList {
    public static class PlanBaseEntity {
    }
}
