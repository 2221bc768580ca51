/*
 * Calls each store endpoint taken from ServiceLocator against a fresh EmojiServer per test and
 * checks the decoded answers, the callbacks the server stores, token reuse and credential errors.
 * setUp clears the platform settings before init so app id login is used. tearDown clears them
 * again, since SdkSettings keeps them between tests. Each request goes through call, which passes
 * an Answer as the callback and runs the main looper until the answer has arrived there. The class
 * uses its own waitFor with a ten-second limit.
 */
package com.ixdetec.sop;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixdetec.bqmmsdk.bean.KeywordPackage;
import com.ixdetec.bqmmsdk.sdk.SdkSettings;
import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.sop.api.callback.ApiCallback;
import com.ixdetec.sop.api.endpoints.AdBannerApi;
import com.ixdetec.sop.api.endpoints.CallbackApi;
import com.ixdetec.sop.api.endpoints.CategoryApi;
import com.ixdetec.sop.api.endpoints.EmoticonApi;
import com.ixdetec.sop.api.endpoints.EmoticonPackageApi;
import com.ixdetec.sop.api.endpoints.KeywordPackageApi;
import com.ixdetec.sop.api.endpoints.NewEmojiTipApi;
import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.EmoticionUsage;
import com.ixdetec.sop.api.models.open.forms.EmoticionUsageRequest;
import com.ixdetec.sop.api.models.open.forms.EventRequest;
import com.ixdetec.sop.api.models.open.modelinfos.AdBannerInfo;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;
import com.ixdetec.sop.api.models.open.modelinfos.PackageCategory;
import com.ixdetec.stub.EmojiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store client as the SDK calls it (endpoints from ServiceLocator, answers on the main
 * thread), against the stand-in server of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiStoreApiTest {
    private static final String DEVICE = "device-1";
    private static final String OS = "android";
    private static final String UID = "user-1";

    private EmojiServer server;
    /**
     * The Application that Robolectric provides, passed to endpoints that take a context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new EmojiServer(new File("stubs/data/emoji"), 0);
        SdkSettings.setPlatform(null, null);
        ServiceLocator.setServerUrl(server.baseUrl());
        // init runs after the URL is set, so its requests go to this test's server.
        ServiceLocator.init("demo-app", "demo-secret", DEVICE);
    }

    @After
    public void tearDown() {
        SdkSettings.setPlatform(null, null);
        server.stop();
    }

    @Test
    public void categoriesListTheirPackages() {
        Answer<PackageCategory> all = call(cb -> api(CategoryApi.class).fetchCategories(DEVICE, OS, UID, cb));
        assertEquals(3, all.result.getList().size());
        List<EmoticonPackage> packages = all.result.getList().get(0).getEmoticonPackages();
        assertEquals("Shapes", packages.get(0).getName());
        // Covers come back as absolute URLs under the server's base URL.
        assertEquals(server.baseUrl() + "images/circle.png", packages.get(0).getCover());
        assertEquals(1, packages.get(0).getPromotion());
        // 32 characters, the length of a hex MD5 digest.
        assertEquals(32, packages.get(1).getMd5().length());

        Answer<PackageCategory> byCode = call(cb -> api(CategoryApi.class).fetchCategoryByCode("all", DEVICE, OS, UID, cb));
        // A single category comes back in data, not in the list.
        assertEquals(2, byCode.result.getData().getEmoticonPackages().size());
        Answer<PackageCategory> recommended = call(cb -> api(CategoryApi.class).fetchRecommendedCategories(DEVICE, OS, UID, cb));
        assertEquals("Recommended", recommended.result.getData().getCategoryName());
        Answer<PackageCategory> preload = call(cb -> api(CategoryApi.class).fetchPreloadCategories(DEVICE, OS, UID, cb));
        assertEquals("pkg-marks", preload.result.getData().getEmoticonPackages().get(0).getGuid());
    }

    @Test
    public void packageComesWithItsEmoticons() {
        Answer<EmoticonPackage> pkg = call(cb -> api(EmoticonPackageApi.class).fetchEmoticonPackage("pkg-shapes", DEVICE, OS, UID, cb));
        List<Emoticon> emoticons = pkg.result.getData().getEmoticions();
        assertEquals(3, emoticons.size());
        assertEquals("square", emoticons.get(1).getEmoCode());
        assertEquals(server.baseUrl() + "images/square.png", emoticons.get(1).getThumbail());

        Answer<EmoticonPackage> missing = call(cb -> api(EmoticonPackageApi.class).fetchEmoticonPackage("pkg-none", DEVICE, OS, UID, cb));
        // Server errors reach onError with the server's message, and result stays null.
        assertEquals("no package pkg-none", missing.error.getMessage());
    }

    @Test
    public void emojiLookupsByCode() {
        Answer<Emoticon> one = call(cb -> api(EmoticonApi.class).fetchEmoticonByCode("ring", DEVICE, OS, UID, cb));
        assertEquals("emo-ring", one.result.getData().getGuid());

        final List<String> codes = Arrays.asList("circle", "ring", "nothing");
        Answer<Emoticon> any = call(cb -> api(EmoticonApi.class).fetchEmoticonsByCodes(context, codes, DEVICE, OS, UID, cb));
        // "nothing" matches no emoji, so only two of the three codes come back.
        assertEquals(2, any.result.getList().size());
        Answer<Emoticon> big = call(cb -> api(EmoticonApi.class).fetchBigEmoticons(context, codes, DEVICE, OS, UID, cb));
        Answer<Emoticon> small = call(cb -> api(EmoticonApi.class).fetchSmallEmoticons(context, codes, DEVICE, OS, UID, cb));
        assertEquals("circle", big.result.getList().get(0).getEmoCode());
        assertEquals("ring", small.result.getList().get(0).getEmoCode());
        // A product of 1 means the big and the small lookup each returned exactly one emoji.
        assertEquals(1, big.result.getList().size() * small.result.getList().size());
    }

    @Test
    public void keywordSearchFindsTaggedEmoticons() throws Exception {
        Answer<KeywordPackage> answer = call(cb -> api(KeywordPackageApi.class).fetchKeywordPackage("round", DEVICE, OS, UID, cb));
        KeywordPackage found = answer.result.getData();
        assertEquals(server.baseUrl() + "images/", found.getBaseUrl());
        // dataList is a JSON string keyed by the search word, and "round" tags two emoticons.
        assertEquals(2, new JSONObject(found.getDataList()).getJSONArray("round").length());
    }

    @Test
    public void newEmojiTipCountsPromotedPackages() {
        Answer<NewEmojiTip> answer = call(cb -> api(NewEmojiTipApi.class).fetchNewEmojiTip(DEVICE, OS, UID, cb));
        NewEmojiTip tip = answer.result.getData();
        assertEquals(3, tip.getNewEmojiCount());
        assertEquals("1700000000000", tip.getNewEmojiCountTimestamp());
    }

    @Test
    public void adBannerByIdOrCode() {
        Answer<AdBannerInfo> top = call(cb -> api(AdBannerApi.class).fetchAdBanner("top", DEVICE, OS, UID, cb));
        AdBannerInfo banner = top.result.getData();
        assertEquals("New shapes", banner.getBannerName());
        assertEquals("Shapes", banner.getEmoticionPackages().get(0).getName());
        Answer<AdBannerInfo> none = call(cb -> api(AdBannerApi.class).fetchAdBanner("none", DEVICE, OS, UID, cb));
        assertEquals("no banner none", none.error.getMessage());
    }

    @Test
    public void callbacksAreStored() throws Exception {
        // recordDownload gives nothing to wait on, so the server's stored list is polled.
        ServiceLocator.recordDownload("pkg-shapes", "download");
        waitFor(() -> server.packageCallbacks().size() == 1);
        assertEquals("download", server.packageCallbacks().get(0).get("action").getAsString());

        EmoticionUsage usage = new EmoticionUsage();
        usage.setEmojiId("emo-circle");
        usage.setEmojiText("Circle");
        usage.setAction("send");
        EmoticionUsageRequest usages = new EmoticionUsageRequest();
        usages.setUsages(Collections.singletonList(usage));
        Answer<String> used = call(cb -> api(CallbackApi.class).sendEmojiCallback(context, usages, OS, DEVICE, UID, cb));
        assertEquals("stored", used.result.getData());
        // The server stores the sent fields in snake_case, so emojiId is read back as "emoji_id".
        assertEquals("emo-circle", server.emojiCallbacks().get(0).getAsJsonArray("usages").get(0)
                .getAsJsonObject().get("emoji_id").getAsString());

        BQMMEvent event = new BQMMEvent();
        event.setEvent_title("clickPopupEmoji");
        event.setEvent_type("count");
        event.setTimestamp("1700000000000");
        event.setEvent_param("{\"index\":2}");
        EventRequest events = new EventRequest();
        events.setSdk_mode("normal");
        events.setEvents(Collections.singletonList(event));
        Answer<String> sent = call(cb -> api(CallbackApi.class).sendEventCallback(context, events, OS, DEVICE, UID, cb));
        assertEquals("stored", sent.result.getData());
        JsonObject stored = server.eventCallbacks().get(0);
        // The test never set "provider"; the client adds it to the request.
        assertEquals("sdk-website", stored.get("provider").getAsString());
        // event_param is sent as a JSON string but stored as an object, so index reads back as the
        // int 2.
        assertEquals(2, stored.getAsJsonArray("events").get(0).getAsJsonObject()
                .getAsJsonObject("event_param").get("index").getAsInt());
    }

    @Test
    public void tokenIsKeptUntilAMinuteBeforeItExpires() {
        // The first call gets a token and the second reuses it, so there is only one grant.
        tip();
        Answer<PackageCategory> categories = call(cb -> api(CategoryApi.class).fetchCategories(DEVICE, OS, UID, cb));
        assertEquals(3, categories.result.getList().size());
        assertEquals(1, server.tokenGrants());

        // After this init, each of the next two calls gets a new grant, since a 60-second token is
        // already within its last minute: 1 + 2 = 3.
        server.setTokenLifetime(60);
        ServiceLocator.init("demo-app", "demo-secret", DEVICE);
        tip();
        tip();
        assertEquals(3, server.tokenGrants());
    }

    @Test
    public void credentialsAndSignatureAreChecked() {
        // platform account: the token names the app; requests are still signed with the secret
        SdkSettings.setPlatform("demo-platform", "demo-nkey");
        // A null app id with platform settings present selects platform login.
        ServiceLocator.init(null, "demo-secret", DEVICE);
        Answer<PackageCategory> platform = call(cb -> api(CategoryApi.class).fetchCategoryByCode("all", DEVICE, OS, UID, cb));
        assertEquals("All packages", platform.result.getData().getCategoryName());

        // With the right n_key the token is still granted; only the request signed with the wrong
        // secret is refused.
        ServiceLocator.init(null, "wrong-secret", DEVICE);
        Answer<PackageCategory> badSignature = call(cb -> api(CategoryApi.class).fetchCategoryByCode("all", DEVICE, OS, UID, cb));
        assertEquals("bad signature", badSignature.error.getMessage());
        assertNull(badSignature.result);
    }

    @Test
    public void refusedTokenGrantIsAnError() {
        // App login with the wrong secret fails at the token grant, before the request itself is
        // sent.
        ServiceLocator.init("demo-app", "wrong-secret", DEVICE);
        assertEquals("invalid appid or secret", tip().error.getMessage());
        SdkSettings.setPlatform("demo-platform", "wrong-nkey");
        ServiceLocator.init(null, "demo-secret", DEVICE);
        assertEquals("invalid platform_id or n_key", tip().error.getMessage());
    }

    private static Answer<NewEmojiTip> tip() {
        return call(cb -> api(NewEmojiTipApi.class).fetchNewEmojiTip(DEVICE, OS, UID, cb));
    }

    /**
     * Endpoints are registered under their class name and cast back to the requested type.
     */
    private static <T> T api(Class<T> type) {
        return type.cast(ServiceLocator.getInstance().getService(type.getName()));
    }

    /** Makes one call and runs the main looper until its answer came. */
    private static <T> Answer<T> call(Consumer<ApiCallback<T>> request) {
        Answer<T> answer = new Answer<>();
        request.accept(answer);
        waitFor(() -> answer.done);
        return answer;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Each round idles the main looper and then sleeps 5 ms so background work can post its
        // answer; the whole wait fails after 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, because the loop can't throw checked
                // exceptions.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Records whichever callback fires. result or error is written before the volatile done, so a
     * poller that sees done true also sees that write.
     */
    static class Answer<T> implements ApiCallback<T> {
        ApiResult<T> result;
        Throwable error;
        volatile boolean done;

        @Override
        public void onSuccess(ApiResult<T> result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(Throwable throwable) {
            this.error = throwable;
            done = true;
        }
    }
}
