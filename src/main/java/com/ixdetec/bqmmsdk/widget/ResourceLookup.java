package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;

/**
 * Resources of the app looked up by name, so the app can restyle the SDK; each lookup falls back
 * to the SDK's own value when the app has no resource of that name.
 */
public class ResourceLookup {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Drawable getDrawable(Context context, String name, Drawable fallback) {
        int id = getResourceId(context, "drawable", name);
        return id == 0 ? fallback : context.getResources().getDrawable(id);
    }

    public static int getColor(Context context, String name, int fallback) {
        int id = getResourceId(context, "color", name);
        return id == 0 ? fallback : context.getResources().getColor(id);
    }

    /** A dimension in pixels, else the fallback as given. */
    public static int getDimension(Context context, String name, int fallback) {
        int id = getResourceId(context, "dimen", name);
        return id == 0 ? fallback : context.getResources().getDimensionPixelSize(id);
    }

    public static float getTextSize(Context context, String name, int fallback) {
        return getDimension(context, name, fallback);
    }

    public static String getString(Context context, String name, String fallback, Object... args) {
        int id = getResourceId(context, "string", name);
        return id == 0 ? String.format(fallback, args) : context.getString(id, args);
    }

    /** The Glide request with the named drawable as its placeholder (none when absent). */
    public static DrawableRequestBuilder<String> loadPlaceholder(DrawableTypeRequest<String> request, Context context, String name) {
        Drawable placeholder = getDrawable(context, name, null);
        return placeholder == null ? request : request.placeholder(placeholder);
    }
}
