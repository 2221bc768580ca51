package com.fenlatro.patient.rest;

import android.os.Looper;

import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.stub.PatientServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class RestClientTest {

    private final PatientServer server = new PatientServer();

    @Before
    public void setUp() throws IOException {
        server.start(URI.create(RestClient.getBaseURL()).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in through ApiService; returns [succeeded entity, failed entity]. */
    private RespEntity<?>[] login(String phone, String password) throws InterruptedException {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("password", password);
        final AtomicReference<RespEntity<User>> ok = new AtomicReference<>();
        final AtomicReference<RespEntity<User>> failed = new AtomicReference<>();
        RestClient.createService(ApiService.class).login(map).enqueue(new RespHandler<User>() {
            @Override
            public void onSucceed(RespEntity<User> resp) {
                ok.set(resp);
            }

            @Override
            public void onFailed(RespEntity<User> resp) {
                failed.set(resp);
            }
        });
        for (int i = 0; i < 100 && ok.get() == null && failed.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new RespEntity<?>[]{ok.get(), failed.get()};
    }

    @Test
    public void loginWithSeededUserReturnsTheUser() throws Exception {
        RespEntity<?>[] r = login("13800000001", "123456");
        assertNull(r[1]);
        User.UserEntity u = ((User) r[0].getResponse_params()).getUser();
        assertEquals("1001", u.getUid());
        assertEquals("张小明", u.getNickname());
    }

    @Test
    public void loginWithWrongPasswordFailsWithServerMessage() throws Exception {
        RespEntity<?>[] r = login("13800000001", "wrong");
        assertNull(r[0]);
        assertEquals(1, r[1].getError_code());
        assertEquals("用户名或密码错误", r[1].getError_msg());
    }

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
        handler.onResponse(null, Response.<RespEntity<Object>>error(502, ResponseBody.create(null, "")));
        assertEquals(502, failed.get().getError_code());
        assertTrue(failed.get().getError_msg().contains("502"));

        handler.onFailure(null, new IOException("refused"));
        assertEquals("网络异常，请稍后重试", failed.get().getError_msg());
    }
}
