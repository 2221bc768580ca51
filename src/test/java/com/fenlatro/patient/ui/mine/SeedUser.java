/*
 * Reads the seed JSON from a path relative to the working directory and finds the entry in its
 * users array with the given uid. It maps that entry onto User.UserEntity with Gson, wraps it in a
 * User, saves it through AppContext and returns the entity.
 */
package com.fenlatro.patient.ui.mine;

import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Logs a user of the stand-in server's seed in, as LoginActivity would have saved him. */
public final class SeedUser {
    private SeedUser() {
    }

    public static User.UserEntity login(String uid) throws Exception {
        // The relative path needs the tests to run from the directory that holds stubs/.
        String seed = new String(Files.readAllBytes(new File("stubs/data/patient/seed.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement e : new JsonParser().parse(seed).getAsJsonObject().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            // The first matching uid wins and later duplicates are never reached; an entry without
            // a uid makes get return null and this call throw.
            if (uid.equals(u.get("uid").getAsString())) {
                User user = new User();
                user.setUser(new Gson().fromJson(u, User.UserEntity.class));
                AppContext.context().saveUser(user);
                return user.getUser();
            }
        }
        // A uid absent from the seed ends the loop without a save.
        throw new IllegalArgumentException("no seed user " + uid);
    }
}
