/*
 * Wraps the list of groups the user has joined; each GroupsEntity gives a group's id, its display
 * name and its owner's nickname, all kept as strings.
 */
package com.fenlatro.patient.model;

import java.util.List;

/** 我加入的群组 (response_params 为 {"groups":[...]}) */
public class ContactGroupList {
    private List<GroupsEntity> groups;

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    public static class GroupsEntity {
        private String groupId;
        private String name;
        private String ownernickname;
        private String count;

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
