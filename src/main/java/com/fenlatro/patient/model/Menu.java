package com.fenlatro.patient.model;

/**
 * A tile of a menu grid: string and drawable resource ids, and an optional code.
 */
public class Menu {
    private int resName;
    private int resIcon;
    private int code;

    public Menu(int resName, int resIcon) {
        this.resName = resName;
        this.resIcon = resIcon;
    }

    public Menu(int resName, int resIcon, int code) {
        this(resName, resIcon);
        this.code = code;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public int getCode() {
        return code;
    }
}
