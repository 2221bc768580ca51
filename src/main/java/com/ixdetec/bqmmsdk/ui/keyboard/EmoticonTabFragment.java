package com.ixdetec.bqmmsdk.ui.keyboard;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixdetec.bqmmsdk.adapter.KeyboardEmoticonAdapter;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;

import java.util.ArrayList;
import java.util.List;

/**
 * A preload tab: the emoticons of a package not downloaded yet, shown from the server.
 */
public class EmoticonTabFragment extends KeyboardPageFragment {
    private EmojiDataListener emojiDataListener;
    private final List<Emoticon> emoticons = new ArrayList<>();

    public EmoticonTabFragment() {
    }

    public EmoticonTabFragment(int position) {
        this.position = position;
    }

    public void setEmojiDataListener(EmojiDataListener listener) {
        this.emojiDataListener = listener;
    }

    public void setEmoticons(List<Emoticon> list) {
        emoticons.clear();
        emoticons.addAll(list);
        if (grid != null) {
            ((KeyboardEmoticonAdapter) grid.getAdapter()).notifyDataSetChanged();
        }
    }

    /** Empties the page before the pager reuses it for its package. */
    public void reset() {
        setEmoticons(new ArrayList<Emoticon>());
    }

    @Override
    protected int columns() {
        return 7;
    }

    @Override
    protected ListAdapter createAdapter(GridView grid) {
        return new KeyboardEmoticonAdapter(getActivity(), grid, emoticons);
    }

    @Override
    protected void onItemTap(Object item) {
        if (emojiDataListener != null) {
            emojiDataListener.onEmoticonClick((Emoticon) item);
        }
    }
}
