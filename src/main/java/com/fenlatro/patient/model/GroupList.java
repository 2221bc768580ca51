package com.fenlatro.patient.model;

import java.util.List;

/**
 * IM groups (hot groups, my groups).
 */
public class GroupList {
    private List<GroupsEntity> groups;

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    public static class GroupsEntity {
        private String groupId;
        private String name;
        private String owner;
        private String ownernickname;
        private String uuid;
        private String count;
        private String declared;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        /** uid of the group's creator */
        public String getOwner() {
            return owner;
        }

        public String getOwnernickname() {
            return ownernickname;
        }

        public String getUuid() {
            return uuid;
        }

        /** number of members */
        public String getCount() {
            return count;
        }

        public String getDeclared() {
            return declared;
        }
    }
}
