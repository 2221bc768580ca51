/*
 * Reads the seed JSON to log users in and to find records, starts the server, and lets tests
 * follow started intents and wait for fragment lists and dialogs to fill. Content that arrives
 * asynchronously is polled through waitFor.
 */
package com.fenlatro.patient.ui.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.stub.PatientServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** What the health and topic tests share: the seed user's login, the seed records, list and screen helpers. */
public final class HealthTests {
    private HealthTests() {
    }

    /**
     * The file is reparsed on every call, and its path is relative to the directory the tests run
     * from. A missing file throws IOException.
     */
    public static JsonObject seed() throws Exception {
        String s = new String(Files.readAllBytes(new File("stubs/data/patient/seed.json").toPath()), StandardCharsets.UTF_8);
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** Logs in the seed user 1001 (has a patient, visits and records). */
    public static void login() throws Exception {
        // Saves each user whose uid is 1001. If none matches, nothing is saved and no error is
        // raised.
        for (JsonElement e : seed().getAsJsonArray("users")) {
            if ("1001".equals(e.getAsJsonObject().get("uid").getAsString())) {
                User u = new User();
                // Gson maps the user JSON straight onto User.UserEntity, so the seed's field names
                // must match the entity's fields.
                u.setUser(new Gson().fromJson(e, User.UserEntity.class));
                AppContext.context().saveUser(u);
            }
        }
    }

    public static JsonObject seedRecord(String rid) throws Exception {
        for (JsonElement e : seed().getAsJsonArray("healthrecords")) {
            if (rid.equals(e.getAsJsonObject().get("rid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Fails the test, with the rid as the message, when the seed has no such record.
        throw new AssertionError(rid);
    }

    /** The stand-in server on the port of R.string.api_base_url; waits while another test run holds the port. */
    public static PatientServer newServer() throws Exception {
        PatientServer server = new PatientServer();
        // Attempts 0 through 600 each try to bind. The 600 sleeps of 500 ms give about 300 seconds
        // of waiting before the 601st failure is rethrown.
        for (int i = 0; ; i++) {
            try {
                server.start(18080);
                return server;
            } catch (java.net.BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Starts the activity the intent names, as the app would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must be explicit. Its component's class is loaded and cast unchecked to T, so
        // a wrong T fails only where the result is used.
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static Intent next(Activity aty) {
        // Removes and returns the oldest intent this activity started, or null if there is none,
        // so each call consumes one intent.
        return shadowOf(aty).getNextStartedActivity();
    }

    /** The list of a fragment (fragment_recycler_view), once it shows at least n rows. */
    public static RecyclerView list(final Fragment f, final int n) throws Exception {
        // Waits for the fragment's view and at least n adapter rows. It then lays the list out at
        // exactly 480 by 4000 pixels so that row views exist for getChildAt.
        waitFor(() -> f.getView() != null && rows(f) >= n);
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    public static int rows(Fragment f) {
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        // Counts adapter items, not laid-out children. It returns 0 while no adapter is set, so
        // polling can begin before the fragment has loaded.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    public static Fragment fragmentIn(FragmentActivity aty, int containerId) {
        // Null while no fragment sits in that container.
        return aty.getSupportFragmentManager().findFragmentById(containerId);
    }

    public static Dialog latestDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
