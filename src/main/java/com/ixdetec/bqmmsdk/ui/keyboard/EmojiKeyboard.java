package com.ixdetec.bqmmsdk.ui.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.adapter.KeyboardPagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;
import com.ixdetec.bqmmsdk.sdk.analytics.EventTracker;
import com.ixdetec.bqmmsdk.sdk.listener.EmojiSelectListener;
import com.ixdetec.bqmmsdk.ui.store.EmojiStoreActivity;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji keyboard: a page per package (the default emojis first, then the downloaded
 * packages), the tab strip and the store button. Emojis go into the bound EditText (unicode as
 * is, small emojis as [code]); a sticker goes to the EmojiSelectListener to be sent. A package
 * downloaded or removed (local broadcast "notification_package") shows at once.
 * Needs a FragmentActivity as its context; the root's tag maps keyboardViewPager,
 * keyboardTabStrip and keyboardStoreButton to their ids.
 */
public class EmojiKeyboard extends LinearLayout implements KeyboardCallback {
    private final ViewPager pager;
    private final EmojiTabStrip tabStrip;
    private final KeyboardPagerAdapter adapter;
    private EditText editText;
    private EmojiSelectListener emojiSelectListener;
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPackages();
        }
    };

    public EmojiKeyboard(Context context) {
        super(context);
        setOrientation(VERTICAL);
        Map<String, Integer> ids = new HashMap<String, Integer>();
        pager = new ViewPager(context);
        pager.setId(452984833);
        ids.put("keyboardViewPager", 452984833);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 200)));

        LinearLayout bar = new LinearLayout(context);
        tabStrip = new EmojiTabStrip(context);
        tabStrip.setId(452984834);
        ids.put("keyboardTabStrip", 452984834);
        bar.addView(tabStrip, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        TextView store = new TextView(context);
        store.setId(452984835);
        ids.put("keyboardStoreButton", 452984835);
        store.setText("+");
        store.setTextSize(24);
        store.setGravity(Gravity.CENTER);
        store.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.recordCount(getContext(), EventTracker.EventType.clickShopTab.toString());
                getContext().startActivity(new Intent(getContext(), EmojiStoreActivity.class));
            }
        });
        bar.addView(store, new LayoutParams(DensityUtils.dip2px(context, 50), LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 44)));
        setTag(ids);

        adapter = new KeyboardPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), 1, context);
        adapter.setKeyboardListener(this);
        adapter.setPackages(packages());
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setEmojiSelectListener(EmojiSelectListener listener) {
        this.emojiSelectListener = listener;
    }

    private List<EmojiPackage> packages() {
        List<EmojiPackage> packages = new ArrayList<EmojiPackage>();
        EmojiPackage defaults = new EmojiPackage();
        defaults.setGuid("default");
        defaults.setIsDefaultPackage("0");
        defaults.setIs_emoji(true);
        packages.add(defaults);
        packages.addAll(new EmojiBundle().queryPackages());
        return packages;
    }

    void loadPackages() {
        adapter.setPackages(packages());
        adapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(packageReceiver, new IntentFilter("notification_package"));
    }

    // back from the store screens: the packages may have been sorted there
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            loadPackages();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(packageReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if ("delete_flag".equals(emoji.getEmoCode())) {
            if (editText != null) {
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return;
        }
        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(emoji.getPackageId());
        param.setEmojiId(emoji.getGuid());
        if ("0".equals(emoji.getIsDefaultEmoji())) {
            insert(emoji.getEmoCode());
            EventTracker.recordEvent(getContext(), EventTracker.EventType.clickUnicodeEmojionKeyboard.toString(), param);
        } else if (emoji.isEmoji()) {
            insert("[" + emoji.getEmoCode() + "]");
            EventTracker.recordEvent(getContext(), EventTracker.EventType.clickSmallEmojiOnKeyboard.toString(), param);
        } else {
            if (emojiSelectListener != null) {
                emojiSelectListener.onEmojiSelected(emoji);
            }
            EventTracker.recordEvent(getContext(), EventTracker.EventType.clickBigEmojiOnKeyboard.toString(), param);
        }
    }

    private void insert(String text) {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }
}
