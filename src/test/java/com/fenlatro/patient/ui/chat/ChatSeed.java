/*
 * Helpers shared by the chat tests. They start the local patient server on port 18080, log a seed
 * user in through RestClient and store that user in AppContext, and post JSON operations to the
 * local IM server on 18090 on behalf of another party. They also step from one Robolectric
 * activity to the activity it started. A test logs in before it opens any screen, so that screen
 * sees a stored user.
 */
package com.fenlatro.patient.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Logs a seed user in (as LoginLogic does) and speaks for another IM party. */
public final class ChatSeed {
    private ChatSeed() {
    }

    /**
     * The patient server's stand-in on its port; waits while another test run on this machine holds the port.
     */
    public static PatientServer startPatientServer() throws Exception {
        // The loop retries the bind every 500 ms. The attempt with i == 120 rethrows, so the
        // method gives up after 121 attempts and about 60 seconds of sleeping.
        for (int i = 0; ; i++) {
            try {
                PatientServer server = new PatientServer();
                server.start(18080);
                return server;
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public static User.UserEntity login(String phone, String password) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("password", password);
        // The call runs synchronously on the test thread. A response without a body leaves resp
        // null, and the next line then fails.
        RespEntity<User> resp = RestClient.createService(ApiService.class).login(map).execute().body();
        AppContext.context().saveUser(resp.getResponse_params());
        // Returns the user as AppContext reads it back after saving, not the response object
        // itself.
        return AppContext.context().getUser_2();
    }

    /** A call of another IM user (e.g. the doctor's app) to the IM stand-in on 127.0.0.1:18090. */
    public static JsonObject im(String op, String json) throws Exception {
        Request req = new Request.Builder().url("http://127.0.0.1:18090/im/" + op)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // A new OkHttpClient serves each call, and try-with-resources closes the response.
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    /** The doctor (sub-account) signs in and sends text to a patient's account or a group. */
    public static void doctorSends(String account, String name, String to, String text) throws Exception {
        // The sender logs in before it sends. The arguments are pasted into the JSON text
        // unescaped, so they must not contain quotes or backslashes. The userdata field is itself
        // a JSON string: name 王建国 yields {"from":{"name":"王建国"}}.
        im("login", "{\"account\":\"" + account + "\"}");
        im("send", "{\"account\":\"" + account + "\",\"to\":\"" + to + "\",\"text\":\"" + text
                + "\",\"userdata\":\"{\\\"from\\\":{\\\"name\\\":\\\"" + name + "\\\"}}\"}");
    }

    /**
     * A FragmentActivity that is created and resumed and serves only as the context that starts
     * the next screen.
     */
    static Activity caller() {
        return Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * getNextStartedActivity consumes the latest start, so a second call sees the start after it.
     * The screen is built from that very intent, so its extras reach it. If nothing was started,
     * intent is null and this line throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The id must name a TextView under root. A missing id throws NullPointerException, and
     * another view type throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
