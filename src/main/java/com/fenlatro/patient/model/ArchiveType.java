package com.fenlatro.patient.model;

/**
 * A tab of the archive screens: its title and the record type it lists.
 */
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
