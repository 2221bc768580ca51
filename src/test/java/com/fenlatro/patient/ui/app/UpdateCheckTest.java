/*
 * Checks that the main screen offers an update when the stub patient server holds a newer app
 * version. The test copies the seed data with its version fields raised, points the server at the
 * copy through a system property and launches MainActivity, then waits for the update dialog. The
 * finally block stops the server, clears the property and deletes the copy so none of them carries
 * into other tests.
 */
package com.fenlatro.patient.ui.app;

import android.app.AlertDialog;

import com.fenlatro.patient.stub.PatientServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void startOffersTheNewerVersionTheServerHolds() throws Exception {
        String seed = new String(Files.readAllBytes(new File("stubs/data/patient/seed.json").toPath()), StandardCharsets.UTF_8);
        File newer = File.createTempFile("seed", ".json");
        // The replace needs the seed's exact text, spacing included: on a match 1.5.2/12 becomes
        // 1.5.3/13, otherwise the copy is unchanged and the dialog title cannot name 1.5.3.
        Files.write(newer.toPath(), seed.replace("\"versionName\": \"1.5.2\", \"versionCode\": 12", "\"versionName\": \"1.5.3\", \"versionCode\": 13").getBytes(StandardCharsets.UTF_8));
        System.setProperty("patient.seed", newer.getPath());
        PatientServer server = new PatientServer();
        try {
            server.start(18080);
            Robolectric.setupActivity(MainActivity.class);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("更新到最新版本 1.5.3", shadowOf(dialog).getTitle().toString());
        } finally {
            server.stop();
            System.clearProperty("patient.seed");
            newer.delete();
        }
    }
}
