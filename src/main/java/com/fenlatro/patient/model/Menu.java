package com.fenlatro.patient.model;

/** 宫格菜单项：名称、图标资源与代码 */
public class Menu {
    private int resName;
    private int resIcon;
    private int code;

    public Menu(int resName, int resIcon, int code) {
        this.resName = resName;
        this.resIcon = resIcon;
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
