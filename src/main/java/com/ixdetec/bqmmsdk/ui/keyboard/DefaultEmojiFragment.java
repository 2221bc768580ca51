package com.ixdetec.bqmmsdk.ui.keyboard;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in page: unicode emojis, typed into the text as they are, and the delete key.
 */
public class DefaultEmojiFragment extends KeyboardPageFragment {
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE14", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE20", "\uD83D\uDE31",
            "\uD83D\uDE34", "\uD83D\uDE37", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F",
            "\uD83D\uDCAA", "\u2764\uFE0F"};
    private LoadState loadState;
    private GifListener gifListener;
    private final List<Emoji> emojis = new ArrayList<>();

    public enum LoadState {
        inited, loaded
    }

    public DefaultEmojiFragment() {
        this(0, LoadState.inited);
    }

    public DefaultEmojiFragment(int position, LoadState loadState) {
        this.position = position;
        this.loadState = loadState;
    }

    public void setGifListener(GifListener gifListener) {
        this.gifListener = gifListener;
    }

    @Override
    protected int columns() {
        return 7;
    }

    @Override
    protected ListAdapter createAdapter(GridView grid) {
        if (loadState == LoadState.inited) {
            for (String code : EMOJIS) {
                emojis.add(emoji(code));
            }
            emojis.add(emoji("delete_flag"));
            loadState = LoadState.loaded;
        }
        return new EmojiGridAdapter(getActivity(), grid, emojis);
    }

    private static Emoji emoji(String code) {
        Emoji emoji = new Emoji();
        emoji.setEmoCode(code);
        emoji.setIsDefaultEmoji("0");
        emoji.setIsEmoji(true);
        return emoji;
    }

    @Override
    protected void onItemTap(Object item) {
        if (keyboardCallback != null) {
            keyboardCallback.onEmojiClick((Emoji) item);
        }
    }
}
