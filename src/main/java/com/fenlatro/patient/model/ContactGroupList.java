package com.fenlatro.patient.model;

import java.util.List;

/**
 * The groups of the user's contacts, cached into the IM group store.
 */
public class ContactGroupList {
    private List<GroupsEntity> groups;

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    public static class GroupsEntity {
        private String groupId;
        private String name;
        private String ownernickname;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getOwnernickname() {
            return ownernickname;
        }
    }
}
