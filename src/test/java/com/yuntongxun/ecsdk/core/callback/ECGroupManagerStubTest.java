package com.yuntongxun.ecsdk.core.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.core.GroupService;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ECGroupManagerStubTest {

    private ECGroupManagerStub stub;
    private IGroupManager groups;

    @Before
    public void setUp() {
        stub = new ECGroupManagerStub();
        stub.setService(new GroupService("owner"));
        groups = IGroupManager.Stub.asInterface(stub);
    }

    @After
    public void tearDown() {
        stub.release();
    }

    private static int code(String answer) throws Exception {
        return new JSONObject(answer).getInt("code");
    }

    private String newGroup(String name, boolean freeJoin) throws Exception {
        ECGroup group = new ECGroup();
        group.name = name;
        group.freeJoin = freeJoin;
        return new JSONObject(groups.createGroup(group)).getString("groupId");
    }

    @Test
    public void membershipFollowsTheGroupRules() throws Exception {
        String id = newGroup("Diabetes", false);
        assertEquals(202, code(groups.inviteMembers(id, "hi", new String[]{"ann"}, "NEED_CONFIRM")));
        assertEquals(200, code(groups.inviteMembers(id, "hi", new String[]{"bob"}, "FORCE_PULL")));
        assertEquals(200, code(groups.setMemberRole(id, "bob", "MANAGER")));

        stub.setService(new GroupService("ann"));
        assertEquals(200, code(groups.ackInvite(id, "AGREE", "owner")));
        assertEquals(403, code(groups.deleteMember(id, "bob")));
        ECGroupMember card = new ECGroupMember();
        card.groupId = id;
        card.voipAccount = "ann";
        card.displayName = "Ann L.";
        assertEquals(200, code(groups.modifyMemberCard(card)));

        stub.setService(new GroupService("carl"));
        assertEquals(202, code(groups.joinGroup(id, "let me in")));
        assertEquals(404, code(groups.quitGroup(id)));

        stub.setService(new GroupService("bob"));
        assertEquals(200, code(groups.ackJoinRequest(id, "carl", "AGREE")));
        assertEquals(403, code(groups.deleteMember(id, "owner")));
        assertEquals(200, code(groups.setSpeakStatus(id, "carl", "FORBID")));
        assertEquals(200, code(groups.quitGroup(id)));

        JSONArray page = new JSONObject(groups.requestMember(id, "owner", 5)).getJSONArray("members");
        assertEquals(2, page.length());
        assertEquals("Ann L.", page.getJSONObject(0).getString("displayName"));
        assertEquals("FORBID", page.getJSONObject(1).getString("speak"));
        assertEquals(404, code(groups.queryMember(id, "bob")));
        assertEquals(404, code(groups.deleteGroup("g-none")));
    }

    @Test
    public void groupsAreFoundBySearchAndByTarget() throws Exception {
        String a = newGroup("Knee clinic", true);
        String b = newGroup("Knee rehab", true);
        ECGroup discussion = new ECGroup();
        discussion.name = "Knee talk";
        discussion.discussion = true;
        groups.createGroup(discussion);

        assertEquals(3, new JSONObject(groups.searchGroups(new ECGroupMatch("Knee")))
                .getJSONArray("groups").length());
        JSONArray mine = new JSONObject(groups.queryByTarget(a, "GROUP", 10)).getJSONArray("groups");
        assertEquals(1, mine.length());
        assertEquals(b, mine.getJSONObject(0).getString("groupId"));
        assertEquals(170002, code(groups.createGroup(new ECGroup())));
    }

    /** Two open anonymity requests and an unrelated result: each request's result reaches the client. */
    @Test
    public void everyAnonymityResultReachesTheClient() throws Exception {
        ServiceController<ECVoiceService> voice = Robolectric.buildService(ECVoiceService.class).create();
        final List<String> results = new ArrayList<String>();
        groups.registerCallback(new IGroupCallback.Stub() {
            @Override
            public void onSetGroupAnonymity(int serial, int code) {
                results.add(serial + ":" + code);
            }
        });
        String a = newGroup("A", true);
        String b = newGroup("B", true);
        int first = new JSONObject(groups.applyAnonymity(a, true)).getInt("serial");
        int second = new JSONObject(groups.applyAnonymity(b, true)).getInt("serial");
        voice.get().onRequestResult(999, 200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[" + first + ":200, " + second + ":200]", results.toString());
        assertEquals(true, new JSONObject(groups.queryGroup(a)).getJSONObject("group").getBoolean("anonymity"));
        stub.setService(new GroupService("ann"));
        assertEquals(403, code(groups.applyAnonymity(a, false)));
        voice.destroy();
    }
}
