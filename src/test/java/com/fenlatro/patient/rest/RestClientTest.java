/*
 * Checks without any server that RespHandler turns an HTTP error response and a transport failure
 * into onFailed, each with a message the user can be shown. The handler is called directly, with
 * null calls.
 */
package com.fenlatro.patient.rest;

import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.RespEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class RestClientTest {

    @Test
    public void httpErrorAndNetworkFailureReachOnFailedWithMessage() {
        final AtomicReference<RespEntity<Object>> failed = new AtomicReference<>();
        RespHandler<Object> handler = new RespHandler<Object>() {
            @Override
            public void onSucceed(RespEntity<Object> resp) {
            }

            @Override
            public void onFailed(RespEntity<Object> resp) {
                failed.set(resp);
            }
        };
        // A 502 with an empty body must reach onFailed with 502 as error code and a message
        // containing 502.
        handler.onResponse(null, Response.<RespEntity<Object>>error(502, ResponseBody.create(null, "")));
        assertEquals(502, failed.get().getError_code());
        assertTrue(failed.get().getError_msg().contains("502"));

        // onFailure replaces the entity held in failed. Its message is the app's fixed
        // network-error text, not the exception's "refused".
        handler.onFailure(null, new IOException("refused"));
        assertEquals("网络异常，请稍后重试", failed.get().getError_msg());
    }
}
