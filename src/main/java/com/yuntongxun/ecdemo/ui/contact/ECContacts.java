/*
 * A mutable contact record with an id string, an integer type and a custom data string. The
 * getters and setters store and return values without checks, and an unset type reads as 0.
 */
package com.yuntongxun.ecdemo.ui.contact;

/**
 * 本地联系人: contactid 为医生的 duid 或用户的 uid, type 0 医生 1 其他
 */
public class ECContacts {
    private String contactid;
    private int type;
    private String customData;

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
