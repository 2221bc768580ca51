/*
 * A mutable group record that GroupSqlManager fills from the groups table and reads when it stores
 * rows.
 */
package com.yuntongxun.ecdemo.ui.group;

/**
 * 本地群组
 */
public class ECGroups {
    private String groupId;
    private String owner;
    private String name;
    /**
     * Kept as free text here; RedPacketUtil parses it as JSON and reads count from it.
     */
    private String group_data;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup_data() {
        return group_data;
    }

    public void setGroup_data(String group_data) {
        this.group_data = group_data;
    }
}
