/*
 * Holds a contact list. Each ContactEntity records whether the contact is a doctor or a user,
 * carries two uuid strings for the link, and nests a PlatformEntity with the contact's two
 * platform ids.
 */
package com.fenlatro.patient.model;

import java.util.List;

/** 联系人列表 (response_params 为 {"data":[...]}) */
public class ContactList {
    /**
     * No initializer and no setter, so the list stays null until the response fills it; check for
     * null before iterating.
     */
    private List<ContactEntity> data;

    public List<ContactEntity> getData() {
        return data;
    }

    public static class ContactEntity {
        private String linktype;
        private String linkuuid;
        private String friendlinkuuid;
        private PlatformEntity platform;

        /** "医生" 或 "用户" */
        public String getLinktype() {
            return linktype;
        }

        public String getLinkuuid() {
            return linkuuid;
        }

        public String getFriendlinkuuid() {
            return friendlinkuuid;
        }

        public PlatformEntity getPlatform() {
            return platform;
        }

        public static class PlatformEntity {
            private String duid;
            private String uid;

            public String getDuid() {
                return duid;
            }

            public String getUid() {
                return uid;
            }
        }
    }
}
