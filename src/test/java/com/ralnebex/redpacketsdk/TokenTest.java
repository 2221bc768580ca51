/*
 * Checks how the SDK gets and keeps its wallet token. The settings must arrive after the token. A
 * token stored for the same app user is served again, and another user gets a new one. An IM token
 * is required. In sign mode the host app supplies a signed TokenData through a refresh listener,
 * and the host's refusal is passed on. Each test starts from a fresh SDK in the IM-token mode set
 * up by the base class.
 */
package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TokenTest extends RedPacketTestBase {

    @Test
    public void tokenThenSettingsAreStored() {
        Calls global = new Calls();
        // The global callback reports success apart from the RPTokenCallback that signIn waits on;
        // the call was recorded during signIn, so expect returns at once.
        RedPacket.getInstance().setRPTokenCallback(global.of(RPCallback.class));
        signIn("alice");
        global.expect("onSuccess");

        RPPreferenceManager prefs = RPPreferenceManager.getInstance();
        assertNotNull(prefs.getRPToken());
        assertEquals("alice", prefs.getAppUserId());
        // The expiry is stored as an absolute time in milliseconds, so a valid token lies in the
        // future.
        assertTrue(prefs.getTokenExpiresTime() > System.currentTimeMillis());
        // Greetings, limit, packet count and the SHA-256 flag come from the settings response that
        // signIn waits for.
        assertEquals(3, prefs.getGreetings().length);
        assertEquals("200.00", prefs.getLimit());
        assertEquals(100, prefs.getMaxPacketCount());
        assertTrue(prefs.getSHA256());
    }

    @Test
    public void localTokenServesUntilTheAccountChanges() {
        signIn("alice");
        String token = RPPreferenceManager.getInstance().getRPToken();

        Calls calls = new Calls();
        // Same appUserId and IM token as before, but no imUserId; the token must still come from
        // local storage.
        TokenData same = new TokenData();
        same.appUserId = "alice";
        same.imToken = "im-token-alice";
        RedPacket.getInstance().initRPToken(same, calls.of(RPTokenCallback.class));
        calls.expect("onTokenSuccess");
        // An unchanged token shows the stored one was served rather than a new one issued.
        assertEquals(token, RPPreferenceManager.getInstance().getRPToken());

        // A different appUserId makes the SDK fetch a new token and store the new user.
        signIn("bob");
        assertNotEquals(token, RPPreferenceManager.getInstance().getRPToken());
        assertEquals("bob", RPPreferenceManager.getInstance().getAppUserId());
    }

    @Test
    public void imTokenIsRequired() {
        Calls calls = new Calls();
        TokenData data = new TokenData();
        data.appUserId = "alice";
        RedPacket.getInstance().initRPToken(data, calls.of(RPTokenCallback.class));
        // With no imToken the SDK must report code "-999" through onError.
        assertEquals("-999", calls.expect("onError")[0]);
    }

    @Test
    public void signModeTakesTheSignFromTheHost() {
        // Initialising again switches this test's SDK from the IM-token mode of the base class to
        // sign mode.
        RedPacket.getInstance().initContext(context, "AUTH_METHOD_SIGN");
        // The listener answers at once with a signed TokenData, and its appUserId becomes the
        // stored user.
        RedPacket.getInstance().setRefreshSignListener(callback -> {
            TokenData signed = new TokenData();
            signed.authPartner = "patient-app";
            signed.appUserId = "carol";
            signed.timestamp = String.valueOf(System.currentTimeMillis());
            signed.authSign = "signed-by-host";
            callback.onSuccess(signed);
        });
        Calls calls = new Calls();
        // In sign mode the data comes from the listener, so null is passed here.
        RedPacket.getInstance().initRPToken(null, calls.of(RPTokenCallback.class));
        calls.expect("onTokenSuccess");
        calls.expect("onSettingSuccess");
        assertEquals("carol", RPPreferenceManager.getInstance().getAppUserId());
    }

    @Test
    public void signRefusedByTheHostReachesTheTokenCallback() {
        RedPacket.getInstance().initContext(context, "AUTH_METHOD_SIGN");
        // The host's error code must reach the token callback unchanged as the first argument of
        // onError.
        RedPacket.getInstance().setRefreshSignListener(callback -> callback.onError("403", "sign refused"));
        Calls calls = new Calls();
        RedPacket.getInstance().initRPToken(null, calls.of(RPTokenCallback.class));
        assertEquals("403", calls.expect("onError")[0]);
    }
}
