package com.fenlatro.patient.ui.plan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.stub.PatientServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Starts the stand-in server; logs a seed user of the stand-in server in, with the user-patient cache the visit and plan screens read. */
public final class Seed {
    private Seed() {
    }

    /** The stand-in server on the port of the app's setting (R.string.api_base_url), fresh from the seed. */
    public static PatientServer startServer() throws IOException {
        PatientServer server = new PatientServer();
        server.start(Uri.parse(RestClient.getBaseURL()).getPort());
        return server;
    }

    public static void login(String uid) throws IOException {
        JsonObject db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/data/patient/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray patients = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                User user = new User();
                user.setUser(new Gson().fromJson(e, User.UserEntity.class));
                AppContext.context().saveUser(user);
            }
        }
        for (JsonElement e : db.getAsJsonArray("patients")) {
            if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                patients.add(e);
            }
        }
        // what DataCacheManager.saveUserPatient keeps after login
        AppContext.context().setProperty("user.patient", patients.toString());
    }

    /** Lays a list out tall enough for all its rows. */
    public static RecyclerView laidOut(View root) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** Picks a row of the latest list dialog (an ActionSheet or a single-choice dialog). */
    public static void chooseInSheet(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                : ((AlertDialog) d).getListView();
        lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
    }
}
