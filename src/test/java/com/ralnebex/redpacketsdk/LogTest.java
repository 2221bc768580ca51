/*
 * Checks the SDK's error log and statistics reporting. A failed balance request writes one entry
 * to a log file. The entry is uploaded with a later request only once the stored creation time of
 * the file is more than 30 minutes old. A page-view statistic must carry the stored device ID.
 */
package com.ralnebex.redpacketsdk;

import android.os.Environment;

import com.ralnebex.redpacketsdk.callback.BalanceCallback;
import com.ralnebex.redpacketsdk.presenter.impl.BalancePresenter;
import com.ralnebex.redpacketsdk.presenter.impl.StatisticsPresenter;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogTest extends RedPacketTestBase {

    @Test
    public void networkErrorIsLoggedAndUploadedHalfAnHourLater() throws Exception {
        // The log-file assertions below expect external storage to be reported as mounted, which
        // the Robolectric shadow controls.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Calls calls = new Calls();
        // not signed in: the server answers 401
        new BalancePresenter(context, calls.of(BalanceCallback.class)).getBalance();
        // No signIn has run in this test, so the request has no token, and the 401 must reach
        // onError as code "1001".
        assertEquals("1001", calls.expect("onError")[0]);
        assertEquals(1, FileUtil.getInstance().getFileToArray().size());
        assertEquals("rp.error.be", FileUtil.getInstance().getFileToArray().get(0).getName());

        // the next request does not upload one fresh entry...
        signIn("alice");
        // signIn makes its own token and settings requests, yet the file just written stays in
        // place and nothing reaches the server.
        assertTrue(FileUtil.getInstance().isExistFile());
        assertTrue(server.logs().isEmpty());

        // ...but does once the file is 30 minutes old
        RPPreferenceManager.getInstance().setCreateFileTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        new BalancePresenter(context, calls.of(BalanceCallback.class)).getBalance();
        calls.expect("showBalance");
        // No callback reports the upload, so the test polls until the file is gone and only then
        // reads the server's logs.
        waitUntil(() -> !FileUtil.getInstance().isExistFile());
        assertEquals(1, server.logs().size());
        assertTrue(server.logs().get(0).contains("api/hongbao/payment/money"));
    }

    @Test
    public void pageViewReachesItsCallback() {
        Calls calls = new Calls();
        new StatisticsPresenter(context, calls.of(RPValueCallback.class)).sendStatistics();
        calls.expect("onSuccess");
        String entry = server.logs().get(0);
        assertTrue(entry.contains("page.view"));
        // An empty device ID must not be sent; the next line checks that the stored ID is the one
        // in the entry.
        assertFalse(entry.contains("\"device-id\":\"\""));
        assertTrue(entry.contains(RPPreferenceManager.getInstance().getDeviceId()));
    }
}
