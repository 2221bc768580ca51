/*
 * Shared setup for the SDK tests. start() runs an EmojiServer on the emoji data folder, points
 * ServiceLocator at it and initialises BQMM with the demo credentials; stop() shuts the server
 * down. storePackage fetches the category listing the way the store does and picks one package by
 * guid. start must run first, since every other member uses app or server.
 */
package com.ixdetec.bqmmsdk;

import android.app.Application;
import android.os.Looper;

import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.sop.api.endpoints.CategoryApi;
import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.models.open.modelinfos.PackageCategory;
import com.ixdetec.sop.api.request.ResponseCallback;
import com.ixdetec.stub.EmojiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static com.fenlatro.patient.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The SDK started as the app starts it, on the emoji stand-in; and a package as the store lists it. */
class EmojiSdkRule {
    EmojiServer server;
    Application app;

    void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new EmojiServer(new File("stubs/data/emoji"), 0);
        // The server URL is set before initConfig so that the SDK's calls reach this server.
        ServiceLocator.setServerUrl(server.baseUrl());
        BQMM.getInstance().initConfig(app, "demo-app", "demo-secret");
    }

    void stop() {
        server.stop();
    }

    /**
     * Runs the tasks queued on the main looper, where SDK callbacks and local broadcasts are
     * delivered.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Set<String> quickEmojiCodes() {
        // Copied into a new set, so callers hold a snapshot of the codes rather than the live key
        // set.
        return new HashSet<>(BQMM.getInstance().getmQuickEmojis().keySet());
    }

    EmoticonPackage storePackage(String guid) throws Exception {
        // One-element arrays let the anonymous callback store values that the method reads once
        // the wait ends.
        final EmoticonPackage[] found = new EmoticonPackage[1];
        final boolean[] done = new boolean[1];
        CategoryApi api = (CategoryApi) ServiceLocator.getInstance().getService(CategoryApi.class.getName());
        api.fetchCategories(ServiceLocator.getDeviceId(), "android", null, new ResponseCallback<PackageCategory>() {
            @Override
            public void onSuccess(ApiResult<PackageCategory> result) {
                for (PackageCategory category : result.getList()) {
                    for (EmoticonPackage pkg : category.getEmoticonPackages()) {
                        if (pkg.getGuid().equals(guid)) {
                            found[0] = pkg;
                        }
                    }
                }
                // done is set even when no guid matched, so an unknown package returns null
                // instead of timing out.
                done[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed fetch also ends the wait, and the method returns null.
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return found[0];
    }
}
