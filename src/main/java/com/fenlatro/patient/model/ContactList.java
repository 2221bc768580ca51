package com.fenlatro.patient.model;

import java.util.List;

/**
 * The user's contacts (doctors and fellow patients).
 */
public class ContactList {
    private List<ContactEntity> data;

    public List<ContactEntity> getData() {
        return data;
    }

    public static class ContactEntity {
        /** "医生" for a doctor, else a patient */
        private String linktype;
        private String linkuuid;
        private String friendlinkuuid;
        private PlatformEntity platform;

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

        /** The contact's account: duid for a doctor, uid for a patient. */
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
