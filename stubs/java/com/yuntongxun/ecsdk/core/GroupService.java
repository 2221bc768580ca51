/*
 * Stand-in for the Yuntongxun cloud's group service (the server's group requests are not here).
 * It keeps groups, members, join requests and invitations in memory and answers each request
 * with the JSON the server would send: {"code":..., ...}; 200 done, 202 waiting for the other
 * side, 170002 bad argument, 403 not allowed, 404 no such group/member/request. The signed-in
 * user is the account the GroupService was created for. Anonymity results come later on the main
 * looper, through the running voice service (its listener), or to the callback when no voice
 * service runs.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECGroupManager.ECGroupMemberRole;
import com.yuntongxun.ecsdk.ECGroupManager.ESpeakStatus;
import com.yuntongxun.ecsdk.ECGroupManager.InvitationMode;
import com.yuntongxun.ecsdk.ECGroupManager.Target;
import com.yuntongxun.ecsdk.core.callback.ECVoiceService;
import com.yuntongxun.ecsdk.core.callback.IGroupCallback;
import com.yuntongxun.ecsdk.core.manager.ServiceManager;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GroupService {
    private static final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private static String account;
    private static int lastGroup;
    private static int lastSerial;

    /** The latest GroupService: its callback gets the results while no voice service runs. */
    private static GroupService current;
    private IGroupCallback callback;

    private static final class Group {
        final ECGroup info;
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
        final Set<String> joinRequests = new HashSet<String>();
        final Set<String> invited = new HashSet<String>();
        final Map<String, Boolean> notice = new LinkedHashMap<String, Boolean>();

        Group(ECGroup info) {
            this.info = info;
        }
    }

    private static final class Member {
        String displayName;
        String remark;
        ECGroupMemberRole role = ECGroupMemberRole.MEMBER;
        ESpeakStatus speak = ESpeakStatus.ALLOW;
    }

    /** Signs in account as the user of the group requests. */
    public GroupService(String account) {
        GroupService.account = account;
        current = this;
    }

    public void setCallback(IGroupCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
        if (current == this) {
            current = null;
        }
    }

    public static synchronized String createGroup(ECGroup group) {
        if (group == null || group.name == null || group.name.trim().isEmpty()) {
            return answer(170002);
        }
        ECGroup info = copy(group);
        info.groupId = "g" + (++lastGroup);
        info.owner = account;
        Group g = new Group(info);
        g.members.put(account, member(ECGroupMemberRole.OWNER));
        groups.put(info.groupId, g);
        return answer(200, "groupId", info.groupId);
    }

    public static synchronized String modifyGroup(ECGroup group) {
        Group g = group == null ? null : groups.get(group.groupId);
        if (g == null) {
            return answer(404);
        }
        if (!isAdmin(g, account)) {
            return answer(403);
        }
        if (group.name != null) {
            g.info.name = group.name;
        }
        if (group.declare != null) {
            g.info.declare = group.declare;
        }
        g.info.freeJoin = group.freeJoin;
        return answer(200, "group", toJson(g));
    }

    public static synchronized String deleteGroup(String groupId) {
        Group g = groups.get(groupId);
        if (g == null) {
            return answer(404);
        }
        if (!account.equals(g.info.owner)) {
            return answer(403);
        }
        groups.remove(groupId);
        return answer(200);
    }

    public static synchronized String queryGroup(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? answer(404) : answer(200, "group", toJson(g));
    }

    public static synchronized String searchGroups(ECGroupMatch match) {
        if (match == null || match.keywords == null || match.keywords.isEmpty()) {
            return answer(170002);
        }
        JSONArray found = new JSONArray();
        for (Group g : groups.values()) {
            if (g.info.groupId.equals(match.keywords) || g.info.name.contains(match.keywords)) {
                found.put(toJson(g));
            }
        }
        return answer(200, "groups", found);
    }

    /** Joins at once when the group is free to join, else waits (202) for the owner's answer. */
    public static synchronized String joinGroup(String groupId, String declared) {
        Group g = groups.get(groupId);
        if (g == null) {
            return answer(404);
        }
        if (g.members.containsKey(account)) {
            return answer(200);
        }
        if (g.info.freeJoin) {
            g.members.put(account, member(ECGroupMemberRole.MEMBER));
            return answer(200);
        }
        g.joinRequests.add(account);
        return answer(202, "declared", declared);
    }

    /** The owner cannot quit; the group is deleted instead. */
    public static synchronized String quitGroup(String groupId) {
        Group g = groups.get(groupId);
        if (g == null || !g.members.containsKey(account)) {
            return answer(404);
        }
        if (account.equals(g.info.owner)) {
            return answer(403);
        }
        g.members.remove(account);
        return answer(200);
    }

    public static synchronized String inviteMembers(String groupId, String declared, String[] members, InvitationMode mode) {
        Group g = groups.get(groupId);
        if (g == null) {
            return answer(404);
        }
        if (!g.members.containsKey(account)) {
            return answer(403);
        }
        if (members == null || members.length == 0) {
            return answer(170002);
        }
        for (String m : members) {
            if (g.members.containsKey(m)) {
                continue;
            }
            if (mode == InvitationMode.FORCE_PULL) {
                g.members.put(m, member(ECGroupMemberRole.MEMBER));
            } else {
                g.invited.add(m);
            }
        }
        return answer(mode == InvitationMode.FORCE_PULL ? 200 : 202);
    }

    /** The signed-in user answers an invitation to the group. */
    public static synchronized String ackInvite(String groupId, ECAckType ack, String inviter) {
        Group g = groups.get(groupId);
        if (g == null || !g.invited.remove(account)) {
            return answer(404);
        }
        if (ack == ECAckType.AGREE) {
            g.members.put(account, member(ECGroupMemberRole.MEMBER));
        }
        return answer(200);
    }

    /** An admin answers memberId's request to join. */
    public static synchronized String ackJoinRequest(String groupId, String memberId, ECAckType ack) {
        Group g = groups.get(groupId);
        if (g == null) {
            return answer(404);
        }
        if (!isAdmin(g, account)) {
            return answer(403);
        }
        if (!g.joinRequests.remove(memberId)) {
            return answer(404);
        }
        if (ack == ECAckType.AGREE) {
            g.members.put(memberId, member(ECGroupMemberRole.MEMBER));
        }
        return answer(200);
    }

    public static synchronized String queryMember(String groupId, String memberId) {
        Group g = groups.get(groupId);
        Member m = g == null ? null : g.members.get(memberId);
        return m == null ? answer(404) : answer(200, "member", toJson(memberId, m));
    }

    /** An admin removes a member; the owner cannot be removed. */
    public static synchronized String deleteMember(String groupId, String memberId) {
        Group g = groups.get(groupId);
        if (g == null || !g.members.containsKey(memberId)) {
            return answer(404);
        }
        if (!isAdmin(g, account) || memberId.equals(g.info.owner)) {
            return answer(403);
        }
        g.members.remove(memberId);
        return answer(200);
    }

    /** A member changes their own card; an admin may change anyone's. */
    public static synchronized String modifyMemberCard(ECGroupMember card) {
        Group g = card == null ? null : groups.get(card.groupId);
        Member m = g == null ? null : g.members.get(card.voipAccount);
        if (m == null) {
            return answer(404);
        }
        if (!account.equals(card.voipAccount) && !isAdmin(g, account)) {
            return answer(403);
        }
        m.displayName = card.displayName;
        m.remark = card.remark;
        return answer(200, "member", toJson(card.voipAccount, m));
    }

    /** The owner makes a member a manager or a plain member (ownership does not move). */
    public static synchronized String setMemberRole(String groupId, String memberId, ECGroupMemberRole role) {
        Group g = groups.get(groupId);
        Member m = g == null ? null : g.members.get(memberId);
        if (m == null) {
            return answer(404);
        }
        if (!account.equals(g.info.owner) || memberId.equals(g.info.owner)) {
            return answer(403);
        }
        if (role == ECGroupMemberRole.OWNER) {
            return answer(170002);
        }
        m.role = role;
        return answer(200);
    }

    public static synchronized String setSpeakStatus(String groupId, String memberId, ESpeakStatus status) {
        Group g = groups.get(groupId);
        Member m = g == null ? null : g.members.get(memberId);
        if (m == null) {
            return answer(404);
        }
        if (!isAdmin(g, account) || memberId.equals(g.info.owner)) {
            return answer(403);
        }
        m.speak = status;
        return answer(200);
    }

    public static synchronized String setGroupOption(ECGroupOption option) {
        Group g = option == null ? null : groups.get(option.groupId);
        if (g == null || !g.members.containsKey(account)) {
            return answer(404);
        }
        g.notice.put(account, option.notice);
        return answer(200);
    }

    /** The owner asks to make the group anonymous (or not); the result follows under the serial. */
    public static synchronized RequestResult setGroupAnonymity(final String groupId, final boolean anonymity) {
        final Group g = groups.get(groupId);
        if (g == null) {
            return new RequestResult(false, 0, answer(404));
        }
        if (!account.equals(g.info.owner)) {
            return new RequestResult(false, 0, answer(403));
        }
        final int serial = ++lastSerial;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (GroupService.class) {
                    g.info.anonymity = anonymity;
                }
                ECVoiceService voice = ServiceManager.getVoiceService();
                GroupService service = current;
                if (voice != null) {
                    voice.onRequestResult(serial, 200);
                } else if (service != null) {
                    service.deliverAnonymity(serial, 200);
                }
            }
        });
        return new RequestResult(true, serial, answer(200, "serial", serial));
    }

    private void deliverAnonymity(int serial, int code) {
        IGroupCallback cb = callback;
        if (cb != null) {
            try {
                cb.onSetGroupAnonymity(serial, code);
            } catch (RemoteException e) {
                // the client is gone
            }
        }
    }

    /** Members of the group after lastId (null: from the first), at most pageSize. */
    public String requestMember(String groupId, String lastId, int pageSize) {
        synchronized (GroupService.class) {
            Group g = groups.get(groupId);
            if (g == null) {
                return answer(404);
            }
            JSONArray page = new JSONArray();
            boolean after = lastId == null;
            for (Map.Entry<String, Member> e : g.members.entrySet()) {
                if (after && page.length() < pageSize) {
                    page.put(toJson(e.getKey(), e.getValue()));
                }
                after = after || e.getKey().equals(lastId);
            }
            return answer(200, "members", page);
        }
    }

    /** Groups of the target kind the signed-in user is in, after lastId, at most pageSize. */
    public String queryByTarget(String lastId, int pageSize, Target target) {
        synchronized (GroupService.class) {
            JSONArray page = new JSONArray();
            boolean after = lastId == null;
            for (Group g : groups.values()) {
                boolean kind = target == Target.ALL || (target == Target.DISCUSSION) == g.info.discussion;
                if (after && kind && g.members.containsKey(account) && page.length() < pageSize) {
                    page.put(toJson(g));
                }
                after = after || g.info.groupId.equals(lastId);
            }
            return answer(200, "groups", page);
        }
    }

    private static boolean isAdmin(Group g, String who) {
        Member m = g.members.get(who);
        return m != null && m.role != ECGroupMemberRole.MEMBER;
    }

    private static Member member(ECGroupMemberRole role) {
        Member m = new Member();
        m.role = role;
        return m;
    }

    private static ECGroup copy(ECGroup src) {
        ECGroup g = new ECGroup();
        g.name = src.name;
        g.declare = src.declare;
        g.discussion = src.discussion;
        g.freeJoin = src.freeJoin;
        g.anonymity = src.anonymity;
        return g;
    }

    private static JSONObject toJson(Group g) {
        try {
            return new JSONObject().put("groupId", g.info.groupId).put("name", g.info.name)
                    .put("owner", g.info.owner).put("declare", g.info.declare)
                    .put("discussion", g.info.discussion).put("anonymity", g.info.anonymity)
                    .put("count", g.members.size());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject toJson(String id, Member m) {
        try {
            return new JSONObject().put("voipAccount", id).put("displayName", m.displayName)
                    .put("remark", m.remark).put("role", m.role.name()).put("speak", m.speak.name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String answer(int code) {
        return answer(code, null, null);
    }

    private static String answer(int code, String key, Object value) {
        try {
            JSONObject o = new JSONObject().put("code", code);
            if (key != null) {
                o.put(key, value);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
