package com.ixdetec.bqmmsdk.ui.keyboard;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixdetec.bqmmsdk.adapter.EmojiFaceAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;

import java.util.List;

/**
 * A downloaded sticker package: a tap sends the sticker.
 */
public class StickerFragment extends KeyboardPageFragment {
    private AdListener adListener;
    private List<Emoji> emojis;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The stickers to show; without them the page reads its package from the local store. */
    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    @Override
    protected int columns() {
        return 4;
    }

    @Override
    protected ListAdapter createAdapter(GridView grid) {
        if (emojis == null) {
            emojis = new EmojiBundle().queryEmojis(getPackage().getGuid());
        }
        return new EmojiFaceAdapter(getActivity(), grid, emojis);
    }

    @Override
    protected void onItemTap(Object item) {
        if (keyboardCallback != null) {
            keyboardCallback.onEmojiClick((Emoji) item);
        }
    }
}
