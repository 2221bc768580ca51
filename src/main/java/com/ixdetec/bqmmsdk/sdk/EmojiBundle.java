/*
 * Local SQLite store of the downloaded packages and their emojis, reached through one static
 * helper shared by every instance, so instances hold no state of their own. Writes replace rows by
 * guid. Reads rebuild beans in rowid order, and queryPackages then reorders packages by the guid
 * list saved in preferences. addEmoji also keeps BQMM's quick-emoji map current for inline emojis.
 * send reports one analytics event through the CallbackApi that ServiceLocator registers.
 */
package com.ixdetec.bqmmsdk.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdetec.baseframe.utils.KJLoger;
import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.sop.api.endpoints.CallbackApi;
import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.EventRequest;
import com.ixdetec.sop.api.request.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The SDK's local store (SQLite): the downloaded packages and their emojis. It also sends the
 * analytics events to the server (/callback/events).
 */
public class EmojiBundle {
    private static DbHelper helper;

    /**
     * Opens the database on BQMM's application context, so BQMM.initConfig must have run first.
     * The helper is rebuilt only when that context object changes. The method is synchronized so
     * two threads cannot each build a helper, and after the first call getWritableDatabase returns
     * the helper's database that is already open.
     */
    private static synchronized SQLiteDatabase db() {
        Context context = BQMM.getInstance().getApplicationContext();
        if (helper == null || helper.context != context) {
            helper = new DbHelper(context);
        }
        return helper.getWritableDatabase();
    }

    public void setEmojiPackage(EmojiPackage pkg) {
        ContentValues values = new ContentValues();
        values.put("guid", pkg.getGuid());
        values.put("name", pkg.getName());
        values.put("cover", pkg.getCover());
        values.put("intro", pkg.getIntro());
        // Booleans are stored as INTEGER 1 or 0, and the readers treat only 1 as true.
        values.put("is_emoji", pkg.is_emoji() ? 1 : 0);
        values.put("chat_icon_path", pkg.getPathofchatIcon());
        values.put("is_default", pkg.getIsDefaultPackage());
        // With REPLACE, SQLite deletes the old row that has the same guid and inserts a new one
        // with a new rowid, so a re-saved package moves to the end of rowid order.
        db().insertWithOnConflict("packages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addEmoji(Emoji emoji) {
        ContentValues values = new ContentValues();
        values.put("guid", emoji.getGuid());
        values.put("package_id", emoji.getPackageId());
        values.put("code", emoji.getEmoCode());
        values.put("text", emoji.getEmoText());
        values.put("main_image", emoji.getMainImage());
        values.put("thumb", emoji.getThumbail());
        values.put("path_thumb", emoji.getPathofThumb());
        values.put("path_image", emoji.getPathofImage());
        values.put("is_default", emoji.getIsDefaultEmoji());
        values.put("is_emoji", emoji.isEmoji() ? 1 : 0);
        db().insertWithOnConflict("emojis", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Only inline emojis enter the quick map; a sticker is stored but not indexed by code.
        if (emoji.isEmoji()) {
            BQMM.getInstance().getmQuickEmojis().put(emoji.getEmoCode(), emoji);
        }
    }

    public List<Emoji> queryEmojis(String packageGuid) {
        return emojis(db().query("emojis", null, "package_id = ?", new String[]{packageGuid}, null, null, "rowid"));
    }

    /** Every emoji of every downloaded package. */
    public List<Emoji> queryAllEmojis() {
        return emojis(db().query("emojis", null, null, null, null, null, "rowid"));
    }

    /** The downloaded packages in the user's order ("key_order", saved by the my-emojis screens), newer ones last. */
    public List<EmojiPackage> queryPackages() {
        List<EmojiPackage> out = new ArrayList<>();
        Cursor c = db().query("packages", null, null, null, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                EmojiPackage pkg = new EmojiPackage();
                pkg.setGuid(c.getString(c.getColumnIndexOrThrow("guid")));
                pkg.setName(c.getString(c.getColumnIndexOrThrow("name")));
                pkg.setCover(c.getString(c.getColumnIndexOrThrow("cover")));
                pkg.setIntro(c.getString(c.getColumnIndexOrThrow("intro")));
                pkg.setIs_emoji(c.getInt(c.getColumnIndexOrThrow("is_emoji")) == 1);
                pkg.setPathofchatIcon(c.getString(c.getColumnIndexOrThrow("chat_icon_path")));
                pkg.setIsDefaultPackage(c.getString(c.getColumnIndexOrThrow("is_default")));
                out.add(pkg);
            }
        } finally {
            c.close();
        }
        final List<String> order = new ArrayList<>();
        try {
            // With no saved order, the default "[]" yields an empty list. If parsing fails, the
            // exception is logged and the list keeps the entries added before the failure.
            JSONArray saved = new JSONArray(PreferenceUtils.getString(BQMM.getInstance().getApplicationContext(), "key_order_file", "key_order", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                order.add(saved.getString(i));
            }
        } catch (JSONException e) {
            KJLoger.debug("key_order: " + e);
        }
        Collections.sort(out, new Comparator<EmojiPackage>() {
            @Override
            public int compare(EmojiPackage a, EmojiPackage b) {
                // A rank is the guid's index in the saved order, or the order's size for a guid
                // not in it, so ranks are small and the subtraction cannot overflow. Example:
                // order ["b","a"] with packages a, b, c in rowid order gives ranks 1, 0, 2, so the
                // result is b, a, c. Collections.sort is stable, so unlisted packages share one
                // rank and stay in rowid order after all the listed ones.
                return rank(order, a) - rank(order, b);
            }
        });
        return out;
    }

    private static int rank(List<String> order, EmojiPackage pkg) {
        int index = order.indexOf(pkg.getGuid());
        return index < 0 ? order.size() : index;
    }

    /**
     * Deletes rows only; the files named in path_thumb and path_image are left in place, and the
     * package row itself is removed separately by removePackage.
     */
    public void removeEmojis(String packageGuid) {
        db().delete("emojis", "package_id = ?", new String[]{packageGuid});
    }

    public void removePackage(String guid) {
        db().delete("packages", "guid = ?", new String[]{guid});
    }

    /**
     * Wraps the event in a one-element request and sends it asynchronously; the outcome is only
     * logged.
     */
    public void send(BQMMEvent event) {
        EventRequest request = new EventRequest();
        request.setSdk_mode("android");
        request.setEvents(Collections.singletonList(event));
        // Copied into a final local so the anonymous callbacks can use it in their log lines.
        final String title = event.getEvent_title();
        // ServiceLocator registers each endpoint under its class name, so the lookup key and the
        // cast must name the same class.
        CallbackApi api = (CallbackApi) ServiceLocator.getInstance().getService(CallbackApi.class.getName());
        api.sendEventCallback(BQMM.getInstance().getApplicationContext(), request, "android",
                ServiceLocator.getDeviceId(), null, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(ApiResult<String> result) {
                        KJLoger.debug("event " + title + ": " + result.getCode());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        KJLoger.debug("event " + title + " failed: " + throwable);
                    }
                });
    }

    /**
     * Closes the cursor in finally, so the cursor is still released when a missing column makes
     * getColumnIndexOrThrow throw.
     */
    private static List<Emoji> emojis(Cursor c) {
        List<Emoji> out = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                Emoji emoji = new Emoji();
                emoji.setGuid(c.getString(c.getColumnIndexOrThrow("guid")));
                emoji.setPackageId(c.getString(c.getColumnIndexOrThrow("package_id")));
                emoji.setEmoCode(c.getString(c.getColumnIndexOrThrow("code")));
                emoji.setEmoText(c.getString(c.getColumnIndexOrThrow("text")));
                emoji.setMainImage(c.getString(c.getColumnIndexOrThrow("main_image")));
                emoji.setThumbail(c.getString(c.getColumnIndexOrThrow("thumb")));
                emoji.setPathofThumb(c.getString(c.getColumnIndexOrThrow("path_thumb")));
                emoji.setPathofImage(c.getString(c.getColumnIndexOrThrow("path_image")));
                emoji.setIsDefaultEmoji(c.getString(c.getColumnIndexOrThrow("is_default")));
                emoji.setIsEmoji(c.getInt(c.getColumnIndexOrThrow("is_emoji")) == 1);
                out.add(emoji);
            }
        } finally {
            c.close();
        }
        return out;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        /**
         * Kept so db() can tell whether the application context has changed since this helper was
         * built.
         */
        final Context context;

        DbHelper(Context context) {
            super(context, "bqmm_emoji.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet. guid is the primary key of both
            // tables, which the REPLACE inserts depend on. emojis.package_id is plain text with no
            // foreign key, so deleting a package row leaves its emojis in place.
            db.execSQL("CREATE TABLE packages (guid TEXT PRIMARY KEY, name TEXT, cover TEXT, intro TEXT,"
                    + " is_emoji INTEGER, chat_icon_path TEXT, is_default TEXT)");
            db.execSQL("CREATE TABLE emojis (guid TEXT PRIMARY KEY, package_id TEXT, code TEXT, text TEXT,"
                    + " main_image TEXT, thumb TEXT, path_thumb TEXT, path_image TEXT, is_default TEXT, is_emoji INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
