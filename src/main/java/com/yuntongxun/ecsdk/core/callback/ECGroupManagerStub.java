/*
 * Serves IGroupManager requests by forwarding each one to GroupService and returning its response
 * string, after turning enum-name strings into ECGroupManager or ECAckType constants with valueOf.
 * Client group callbacks live in a RemoteCallbackList, and one shared IGroupCallback stub is
 * installed into the GroupService passed to setService. applyAnonymity records the request serial
 * number and subscribes to the voice service; clearAnonymity reports the result for a recorded
 * serial and unsubscribes once none is pending.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.GroupService;
import com.yuntongxun.ecsdk.core.RequestResult;
import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.manager.ServiceManager;
import com.yuntongxun.ecsdk.core.util.TextUtil;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.HashMap;

public class ECGroupManagerStub extends IGroupManager.Stub implements ECVoiceService.Listener {
    static final String TAG = LogUtil.getLogTag(ECGroupManagerStub.class);
    /**
     * Set by the constructor and cleared by release, so it points at the most recently built stub
     * that has not been released.
     */
    protected static ECGroupManagerStub instance;
    /**
     * A single callback shared by every stub instance; setService installs it into the
     * GroupService and clearAnonymity calls it directly.
     */
    private static final IGroupCallback.Stub stubCallback = new GroupNotifyCallback();

    final RemoteCallbackList<IGroupCallback> callbacks = new RemoteCallbackList<>();
    protected GroupService groupService;
    /**
     * Maps a request serial number to the kind of request waiting for a result; the only tag ever
     * stored is "Anonymity".
     */
    private final HashMap<Integer, String> anonymousGroups = new HashMap<Integer, String>();

    public ECGroupManagerStub() {
        ECGroupManagerStub.instance = this;
    }

    @Override
    public final String queryGroup(String groupId) {
        // Most methods call static GroupService methods and work before setService; requestMember
        // and queryByTarget use the groupService field and throw NullPointerException until
        // setService supplies a non-null service.
        return GroupService.queryGroup(groupId);
    }

    @Override
    public final void registerCallback(IGroupCallback callback) {
        this.callbacks.register(callback);
    }

    @Override
    public final String createGroup(ECGroup group) {
        return GroupService.createGroup(group);
    }

    @Override
    public final String requestMember(String groupId, String memberId, int role) {
        return this.groupService.requestMember(groupId, memberId, role);
    }

    @Override
    public final String joinGroup(final String groupId, final String text) {
        return GroupService.joinGroup(groupId, text);
    }

    @Override
    public final String searchGroups(final ECGroupMatch groupMatch) {
        return GroupService.searchGroups(groupMatch);
    }

    @Override
    public final String setGroupOption(ECGroupOption option) {
        return GroupService.setGroupOption(option);
    }

    @Override
    public final String modifyMemberCard(ECGroupMember member) {
        return GroupService.modifyMemberCard(member);
    }

    @Override
    public final String setSpeakStatus(final String groupId, final String memberId, final String speakStatus) {
        // valueOf throws IllegalArgumentException when speakStatus matches no ESpeakStatus
        // constant name exactly and NullPointerException when it is null; the same holds for every
        // valueOf call in this class.
        return GroupService.setSpeakStatus(groupId, memberId, ECGroupManager.ESpeakStatus.valueOf(speakStatus));
    }

    @Override
    public final String inviteMembers(final String groupId, final String text, final String[] members, final String invitationMode) {
        return GroupService.inviteMembers(groupId, text, members, ECGroupManager.InvitationMode.valueOf(invitationMode));
    }

    @Override
    public final String modifyGroup(final ECGroup group) {
        return GroupService.modifyGroup(group);
    }

    @Override
    public final String deleteGroup(final String groupId) {
        return GroupService.deleteGroup(groupId);
    }

    @Override
    public final String queryMember(final String groupId, final String memberId) {
        return GroupService.queryMember(groupId, memberId);
    }

    @Override
    public final String ackJoinRequest(final String groupId, final String memberId, final String ackType) {
        return GroupService.ackJoinRequest(groupId, memberId, ECAckType.valueOf(ackType));
    }

    @Override
    public final String queryByTarget(final String text, final String target, int s) {
        // The integer moves ahead of the target here, matching GroupService.queryByTarget's
        // parameter order.
        return this.groupService.queryByTarget(text, s, ECGroupManager.Target.valueOf(target));
    }

    @Override
    public final String quitGroup(String groupId) {
        return GroupService.quitGroup(groupId);
    }

    @Override
    public final String deleteMember(final String groupId, final String memberId) {
        return GroupService.deleteMember(groupId, memberId);
    }

    @Override
    public final String ackInvite(final String groupId, final String ackType, final String text) {
        return GroupService.ackInvite(groupId, ECAckType.valueOf(ackType), text);
    }

    @Override
    public final String setMemberRole(final String groupId, final String memberId, final String role) {
        return GroupService.setMemberRole(groupId, memberId, ECGroupManager.ECGroupMemberRole.valueOf(role));
    }

    @Override
    public final String applyAnonymity(final String groupId, final boolean anonymity) {
        // Installs this stub as the voice service listener before the request is sent; with no
        // voice service the request is still sent, without a listener.
        ECVoiceService service = ServiceManager.getVoiceService();
        if(null != service) {
            service.setListener(this);
        }

        RequestResult result = GroupService.setGroupAnonymity(groupId, anonymity);
        // Only successful requests get a map entry; on failure the response is returned and
        // nothing stays pending.
        if(result.isSuccess()) {
            // remembered so the later result can be reported to the group callback
            this.anonymousGroups.put(result.getSerialNumber(), "Anonymity");
        }

        return result.getResponse();
    }

    @Override
    public final boolean clearAnonymity(final int groupId, final int anonymity) {
        boolean handled = false;

        // The key is a serial number recorded by applyAnonymity even though the parameter is named
        // groupId; an unknown key leaves handled false.
        if(this.anonymousGroups.containsKey(groupId)) {
            String type = this.anonymousGroups.remove(groupId);
            if(!TextUtil.isNullOrEmpty(type) && "Anonymity".equals(type)) {
                try {
                    stubCallback.onSetGroupAnonymity(groupId, anonymity);
                }catch(RemoteException e) {
                    LogUtil.printErrStackTrace(TAG, e, "get RemoteException on onSetGroupAnonymity");
                }
            }

            handled = true;
        }

        // Unsubscribes once nothing is pending: after applyAnonymity records serial 7,
        // clearAnonymity(7, x) removes it, reports 7 and x, returns true and clears the listener
        // because the map is now empty.
        ECVoiceService service = ServiceManager.getVoiceService();
        if(null != service && this.anonymousGroups.isEmpty()) {
            service.setListener(null);
        }

        return handled;
    }

    @Override
    public final void unregisterCallback(IGroupCallback callback) {
        this.callbacks.unregister(callback);
    }

    /**
     * kill unregisters all group callbacks and makes later register calls return false; the group
     * service is then released and the static instance cleared.
     */
    public final void release() {
        if(null != this.callbacks) {
            this.callbacks.kill();
        }

        if(null != this.groupService) {
            this.groupService.release();
        }

        ECGroupManagerStub.instance = null;
    }

    public final void setService(GroupService service) {
        this.groupService = service;
        if(this.groupService != null) {
            this.groupService.setCallback(ECGroupManagerStub.stubCallback);
        }
    }

    interface ServiceCallback {
        void deliver(IGroupCallback callback) throws RemoteException;
    }
}
