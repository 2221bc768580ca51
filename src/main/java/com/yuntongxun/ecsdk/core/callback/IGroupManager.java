package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

/**
 * Group requests of the IM service (implemented by ECGroupManagerStub). Each returns the server's
 * JSON answer; enum values travel as their names. Local binder only, as IVoIPService.
 */
public interface IGroupManager extends IInterface {

    void registerCallback(IGroupCallback callback) throws RemoteException;

    void unregisterCallback(IGroupCallback callback) throws RemoteException;

    String createGroup(ECGroup group) throws RemoteException;

    String modifyGroup(ECGroup group) throws RemoteException;

    String deleteGroup(String groupId) throws RemoteException;

    String queryGroup(String groupId) throws RemoteException;

    String searchGroups(ECGroupMatch match) throws RemoteException;

    String joinGroup(String groupId, String declared) throws RemoteException;

    String quitGroup(String groupId) throws RemoteException;

    String inviteMembers(String groupId, String declared, String[] members, String invitationMode) throws RemoteException;

    String ackInvite(String groupId, String ackType, String inviter) throws RemoteException;

    String ackJoinRequest(String groupId, String memberId, String ackType) throws RemoteException;

    String queryMember(String groupId, String memberId) throws RemoteException;

    String deleteMember(String groupId, String memberId) throws RemoteException;

    String modifyMemberCard(ECGroupMember member) throws RemoteException;

    String setMemberRole(String groupId, String memberId, String role) throws RemoteException;

    String setSpeakStatus(String groupId, String memberId, String speakStatus) throws RemoteException;

    String setGroupOption(ECGroupOption option) throws RemoteException;

    /** Groups of a kind (target) the user is in, after groupId lastId, at most pageSize. */
    String queryByTarget(String lastId, String target, int pageSize) throws RemoteException;

    /** Members of a group after memberId lastId (null: from the first), at most pageSize. */
    String requestMember(String groupId, String lastId, int pageSize) throws RemoteException;

    /** The result comes later as IGroupCallback.onSetGroupAnonymity(serial, code). */
    String applyAnonymity(String groupId, boolean anonymity) throws RemoteException;

    abstract class Stub extends Binder implements IGroupManager {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.callback.IGroupManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGroupManager asInterface(IBinder obj) {
            return obj == null ? null : (IGroupManager) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
