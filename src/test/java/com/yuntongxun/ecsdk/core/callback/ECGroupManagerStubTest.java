/*
 * Checks that an anonymity change on a group reaches a client registered with the group manager
 * stub. Each test builds a fresh stub over a GroupService owned by "owner" and releases it
 * afterwards. The test creates ECVoiceService before the request and destroys it at the end, and
 * reads the group's stored flag after the callback.
 */
package com.yuntongxun.ecsdk.core.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.core.GroupService;
import com.yuntongxun.ecsdk.im.ECGroup;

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

    /** The anonymity result comes later, through the voice service, to the registered client. */
    @Test
    public void anonymityResultReachesTheClient() throws Exception {
        // The voice service is created before applyAnonymity and destroyed at the end of the test.
        ServiceController<ECVoiceService> voice = Robolectric.buildService(ECVoiceService.class).create();
        final List<String> results = new ArrayList<String>();
        groups.registerCallback(new IGroupCallback.Stub() {
            @Override
            public void onSetGroupAnonymity(int serial, int code) {
                results.add(serial + ":" + code);
            }
        });
        ECGroup group = new ECGroup();
        group.name = "A";
        String id = new JSONObject(groups.createGroup(group)).getString("groupId");
        // applyAnonymity answers at once with a serial. The callback, delivered after the main
        // looper is idled, must carry the same serial with code 200.
        int serial = new JSONObject(groups.applyAnonymity(id, true)).getInt("serial");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[" + serial + ":200]", results.toString());
        // Besides the callback, the stored group's anonymity flag must now be true.
        assertEquals(true, new JSONObject(groups.queryGroup(id)).getJSONObject("group").getBoolean("anonymity"));
        voice.destroy();
    }
}
