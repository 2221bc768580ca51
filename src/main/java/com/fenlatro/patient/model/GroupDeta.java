/*
 * Holds one GroupList.GroupsEntity in a group field with a plain getter and setter.
 */
package com.fenlatro.patient.model;

public class GroupDeta {
    private GroupList.GroupsEntity group;

    public GroupList.GroupsEntity getGroup() {
        return group;
    }

    public void setGroup(GroupList.GroupsEntity group) {
        this.group = group;
    }
}
