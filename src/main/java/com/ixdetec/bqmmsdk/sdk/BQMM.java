package com.ixdetec.bqmmsdk.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.EmojiMessageParser;
import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the emoji SDK. The app calls initConfig once at start; the keyboard (ui.keyboard.EmojiKeyboard)
 * then offers the default emojis and the downloaded packages, and showMessage renders a message's
 * [code] emojis as images.
 */
public class BQMM {
    private static final BQMM instance = new BQMM();
    private Context applicationContext;
    private UnicodeEmojiProvider unicodeEmojiProvider;
    /** The small (inline) emojis of the downloaded packages, by code. */
    private final Map<String, Emoji> mQuickEmojis = new ConcurrentHashMap<>();

    /** Draws unicode emojis (instead of the system font) in the default emoji grid. */
    public interface UnicodeEmojiProvider {
        Drawable getDrawable(String emoji);
    }

    public static BQMM getInstance() {
        return instance;
    }

    /**
     * Starts the SDK with the app's account on the emoji server; the server's base URL is the
     * setting bqmm.server.url (ServiceLocator).
     */
    public void initConfig(Context context, String appId, String appSecret) {
        applicationContext = context.getApplicationContext();
        String deviceId = applicationContext.getSharedPreferences("bqmm_device", Context.MODE_PRIVATE).getString("id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            applicationContext.getSharedPreferences("bqmm_device", Context.MODE_PRIVATE).edit().putString("id", deviceId).apply();
        }
        ServiceLocator.init(appId, appSecret, deviceId);
        mQuickEmojis.clear();
        for (Emoji emoji : new EmojiBundle().queryAllEmojis()) {
            if (emoji.isEmoji()) {
                mQuickEmojis.put(emoji.getEmoCode(), emoji);
            }
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public UnicodeEmojiProvider getUnicodeEmojiProvider() {
        return unicodeEmojiProvider;
    }

    public Map<String, Emoji> getmQuickEmojis() {
        return mQuickEmojis;
    }

    /**
     * Shows a message in the view: each [code] of a downloaded emoji becomes its image (a message
     * that is one sticker alone shows it large); unknown codes stay text.
     */
    public void showMessage(TextView view, String message) {
        List<Object> parts = new EmojiMessageParser().parse(message, new EmojiBundle().queryAllEmojis());
        boolean sticker = parts.size() == 1 && parts.get(0) instanceof Emoji && !((Emoji) parts.get(0)).isEmoji();
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (Object part : parts) {
            if (!(part instanceof Emoji)) {
                text.append((String) part);
                continue;
            }
            Emoji emoji = (Emoji) part;
            int start = text.length();
            text.append("[").append(emoji.getEmoCode()).append("]");
            Bitmap bitmap = BitmapFactory.decodeFile(sticker ? emoji.getPathofImage() : emoji.getPathofThumb());
            if (bitmap != null) {
                int size = sticker ? DensityUtils.dip2px(view.getContext(), 100) : (int) (view.getTextSize() * 1.3f);
                Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
    }
}
