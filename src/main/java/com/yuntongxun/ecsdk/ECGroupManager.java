package com.yuntongxun.ecsdk;

/** Group (and discussion) management of the IM SDK; the enum names cross the binder. */
public interface ECGroupManager {

    /** Whether a member may speak in the group. */
    enum ESpeakStatus { ALLOW, FORBID }

    /** NEED_CONFIRM: the invited member must accept; FORCE_PULL: added at once. */
    enum InvitationMode { NEED_CONFIRM, FORCE_PULL }

    enum ECGroupMemberRole { OWNER, MANAGER, MEMBER }

    /** Which kind of groups a query lists. */
    enum Target { GROUP, DISCUSSION, ALL }
}
