package com.fenlatro.patient.model;

/** 档案分类：名称与记录类型代码 */
public class ArchiveType {
    private String name;
    private int code;

    public ArchiveType(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
