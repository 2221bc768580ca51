/*
 * Walks three parts of the SDK in one Robolectric test. A VoIPManager is built on a VoipEngine's
 * two binders, and a voice call is made, answered and released, with its events checked in order.
 * A group is created and queried through an ECGroupManagerStub wrapped as IGroupManager. A meeting
 * is stored in MeetingStorage on an in-memory SQLite database and found again. Each part is
 * released before the next begins.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPCallManager.ECallState;
import com.yuntongxun.ecsdk.ECVoIPCallManager.VoIPCall;
import com.yuntongxun.ecsdk.core.GroupService;
import com.yuntongxun.ecsdk.core.callback.ECGroupManagerStub;
import com.yuntongxun.ecsdk.core.callback.IGroupManager;
import com.yuntongxun.ecsdk.core.callback.IVoIPService;
import com.yuntongxun.ecsdk.core.callback.IVoIPSetup;
import com.yuntongxun.ecsdk.core.meeting.MeetingInfo;
import com.yuntongxun.ecsdk.core.meeting.MeetingStorage;
import com.yuntongxun.ecsdk.core.sqlite.Database;
import com.yuntongxun.ecsdk.core.voip.VoIPManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ecsdkengine.VoipEngine;

/** The README's example: the host's part of the SDK, against the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
public class HostExampleTest {

    @Test
    public void hostCallsCreatesGroupAndStoresMeeting() throws Exception {
        // bind the engine and create the call manager on its two binders
        VoipEngine engine = new VoipEngine("1001");
        // The manager takes the engine's service binder and its separate setup binder, each
        // wrapped by its AIDL asInterface.
        VoIPManager voip = VoIPManager.getInstance(IVoIPService.Stub.asInterface(engine),
                IVoIPSetup.Stub.asInterface(engine.setupBinder()));
        final List<VoIPCall> events = new ArrayList<VoIPCall>();
        voip.setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {
            @Override
            public void onCallEvents(VoIPCall call) {
                events.add(call);
            }
        });

        // make a call, the callee answers, hang up
        String callId = voip.makeCall(CallType.VOICE, "1002");
        engine.answer(callId);
        voip.releaseCall(callId);
        // The events reach the listener only through the main looper, so it is idled before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected order is proceeding, alerting, answered, released. The released event
        // carries the callId returned by makeCall.
        assertEquals(4, events.size());
        assertEquals(ECallState.ECALL_PROCEEDING, events.get(0).callState);
        assertEquals(ECallState.ECALL_ALERTING, events.get(1).callState);
        assertEquals(ECallState.ECALL_ANSWERED, events.get(2).callState);
        assertEquals(ECallState.ECALL_RELEASED, events.get(3).callState);
        assertEquals(callId, events.get(3).callId);
        voip.release();

        // create a group through the SDK's group manager binder
        ECGroupManagerStub groupStub = new ECGroupManagerStub();
        // The service's user id "1001" becomes the owner of every group it creates, as checked
        // below.
        groupStub.setService(new GroupService("1001"));
        IGroupManager groups = IGroupManager.Stub.asInterface(groupStub);
        ECGroup group = new ECGroup();
        group.name = "Heart clinic";
        // createGroup and queryGroup answer with JSON strings, so the id is read from the
        // "groupId" field.
        String groupId = new JSONObject(groups.createGroup(group)).getString("groupId");
        JSONObject found = new JSONObject(groups.queryGroup(groupId)).getJSONObject("group");
        assertEquals("Heart clinic", found.getString("name"));
        assertEquals("1001", found.getString("owner"));
        groupStub.release();

        // store a meeting and find it by its "unlisten" number
        MeetingStorage meetings = new MeetingStorage(
                new Database(SQLiteDatabase.create(null), new MeetingStorage.TableSchema()));
        MeetingInfo meeting = new MeetingInfo();
        meeting.meetingNo = "8001";
        meeting.meetingNoUnlisten = "8001-u";
        // insert returns a positive row id on success. findMeetingNo maps the unlisten number back
        // to the meeting number.
        assertTrue(meetings.insert(meeting) > 0);
        assertEquals("8001", meetings.findMeetingNo("8001-u"));
    }
}
