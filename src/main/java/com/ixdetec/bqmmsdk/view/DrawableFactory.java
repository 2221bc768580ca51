/*
 * Creates drawables for views built in code. These are state-list backgrounds for checked items,
 * focus, toggles, delete and reload buttons, emoji cells and page-indicator points, plus bitmaps
 * read from assets. Each background state list is built from plain GradientDrawable fills,
 * sometimes with 5 px corners and a 1 px border. A StateListDrawable uses the first entry whose
 * states match the view, so the order of the addState calls decides which look wins.
 */
package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ixdetec.bqmmsdk.widget.ResourceLookup;

import java.io.IOException;

/**
 * Drawable生产工厂.
 */
public class DrawableFactory {

    /**
     * 支持下列几种状态的drawable : <br/>
     * 选中      state_checked <br/>
     * 焦点      state_focused <br/>
     * 激活      state_selected <br/>
     * 触碰      state_pressed <br/>
     * 标准正常  state_enabled <br/>
     */
    public static StateListDrawable createCheckedBackground(Context applicationContext) {
        // Checked, focused, selected and pressed all share the light grey fill. The white fill is
        // added last, so it applies only to an enabled view in none of those states; a disabled
        // view in none of them matches no entry.
        StateListDrawable sl = new StateListDrawable();
        // Both gradient ends are the same color, so the gradient draws as a flat fill.
        int[] colors = {0xffEFEFEF, 0xffEFEFEF};
        GradientDrawable selected = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        GradientDrawable normal = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xffffffff, 0xffffffff});
        sl.addState(new int[]{
                android.R.attr.state_checked
        }, selected);
        sl.addState(new int[]{
                android.R.attr.state_focused
        }, selected);
        sl.addState(new int[]{
                android.R.attr.state_selected
        }, selected);
        sl.addState(new int[]{
                android.R.attr.state_pressed
        }, selected);
        sl.addState(new int[]{
                android.R.attr.state_enabled
        }, normal);

        return sl;
    }

    /**
     * 支持如下几种状态的drawable: <br/>
     * state_focused<br/>
     * state_pressed<br/>
     * state_enabled<br/>
     */
    public static StateListDrawable createFocusBackground(Context applicationContext) {
        // Translucent blue: alpha 0x66 over the 0x33b5e5 color, shown when the view is focused or
        // pressed.
        GradientDrawable f = new GradientDrawable();
        f.setColor(0x6633b5e5);

        GradientDrawable enable = new GradientDrawable();
        // Alpha 0, fully transparent, for the plain enabled state.
        enable.setColor(0x00000000);

        StateListDrawable sl=new StateListDrawable();
        sl.addState(new int[]{
                        android.R.attr.state_focused
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_pressed
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_enabled
                },
                enable);

        return sl;
    }

    /**
     * Same as createFocusBackground, plus a leading entry for the disabled state.
     */
    public static StateListDrawable createToggleBackground(Context applicationContext) {
        GradientDrawable disenable = new GradientDrawable();
        disenable.setColor(0x00000000);

        GradientDrawable f = new GradientDrawable();
        f.setColor(0x6633b5e5);

        GradientDrawable enable = new GradientDrawable();
        enable.setColor(0x00000000);

        StateListDrawable sl = new StateListDrawable();

        // The minus sign means "not enabled". Because this entry is first, it wins for a disabled
        // view even when that view is focused or pressed, so a disabled view never shows the blue
        // highlight.
        sl.addState(new int[]{
                        -android.R.attr.state_enabled
                },
                disenable);

        sl.addState(new int[]{
                        android.R.attr.state_focused
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_pressed
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_enabled
                },
                enable);

        return sl;
    }

    /**
     * Differs from createReloadButtonBackground only in the name looked up for the border color.
     */
    public static StateListDrawable createDeleteButtonBackground(Context applicationContext) {

        GradientDrawable disenable = new GradientDrawable();
        disenable.setColor(0x00000000);
        // setCornerRadius takes pixels, so the corners are 5 px whatever the screen density.
        disenable.setCornerRadius(5);

        GradientDrawable f = new GradientDrawable();
        // The focused/pressed fill has no corner radius and no border, unlike the disabled and
        // enabled fills.
        f.setColor(0x6633b5e5);

        GradientDrawable enable = new GradientDrawable();
        enable.setColor(0x00000000);
        enable.setCornerRadius(5);

        // 1 px border; its color is looked up by name through ResourceLookup, with 0xffbcbcbc
        // passed alongside the name.
        disenable.setStroke(1, ResourceLookup.getColor(applicationContext,"bqmm_delete_button_border_color", 0xffbcbcbc));
        enable.setStroke(1, ResourceLookup.getColor(applicationContext,"bqmm_delete_button_border_color", 0xffbcbcbc));

        StateListDrawable sl = new StateListDrawable();

        sl.addState(new int[]{
                        -android.R.attr.state_enabled
                },
                disenable);

        sl.addState(new int[]{
                        android.R.attr.state_focused
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_pressed
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_enabled
                },
                enable);

        return sl;
    }

    /**
     * Same layering as the delete button: disabled first, then focused and pressed, then enabled.
     */
    public static StateListDrawable createReloadButtonBackground(Context applicationContext) {
        GradientDrawable disenable = new GradientDrawable();
        disenable.setColor(0x00000000);
        disenable.setCornerRadius(5);

        GradientDrawable f = new GradientDrawable();
        f.setColor(0x6633b5e5);

        GradientDrawable enable = new GradientDrawable();
        enable.setColor(0x00000000);
        enable.setCornerRadius(5);

        disenable.setStroke(1, ResourceLookup.getColor(applicationContext, "bqmm_reload_button_border_color", 0xffbcbcbc));
        enable.setStroke(1, ResourceLookup.getColor(applicationContext,"bqmm_reload_button_border_color", 0xffbcbcbc));

        StateListDrawable sl = new StateListDrawable();

        sl.addState(new int[]{
                        -android.R.attr.state_enabled
                },
                disenable);

        sl.addState(new int[]{
                        android.R.attr.state_focused
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_pressed
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_enabled
                },
                enable);

        return sl;
	}

    /**
     * Lists only highlight states, all with the grey 0x66bcbcbc fill, so a cell in none of them
     * matches no entry and shows no background.
     */
    public static StateListDrawable createEmojiSelectorBackground(Context applicationContext) {
        GradientDrawable disenable = new GradientDrawable();
        disenable.setColor(0x00000000);
        disenable.setCornerRadius(5);

        GradientDrawable f = new GradientDrawable();
        f.setColor(0x66bcbcbc);

        GradientDrawable enable = new GradientDrawable();
        enable.setColor(0x00000000);
        enable.setCornerRadius(5);

        StateListDrawable sl = new StateListDrawable();

        sl.addState(new int[]{
                        android.R.attr.state_focused
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_pressed
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_long_pressable
                },
                f);

        sl.addState(new int[]{
                        android.R.attr.state_selected
                },
                f);

        return sl;
	}
	
	/**
	 * Checked comes first, so a checked point shows the selected image and any other enabled point
	 * shows the normal one.
	 */
	public static Drawable createPointIndicatorDrawable(Context applicationContext){
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_checked}, ResourceLookup.getDrawable(applicationContext, "bqmm_point_selected", null));
		drawable.addState(new int[]{android.R.attr.state_enabled}, ResourceLookup.getDrawable(applicationContext, "bqmm_point_normal", null));
		return drawable;
	}

	/**
	 * Opens s as a path inside the app's assets and decodes it into a bitmap. An IOException is
	 * caught here and its stack trace printed, so callers never see it thrown.
	 */
	public static Drawable loadAssetDrawable(String s, final Context c) {
        AssetManager assets = c.getResources().getAssets();
        Bitmap bm = null;
        try {
            java.io.InputStream input = assets.open(s);
            bm = BitmapFactory.decodeStream(input);
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return new BitmapDrawable(bm);
    }
	
}
