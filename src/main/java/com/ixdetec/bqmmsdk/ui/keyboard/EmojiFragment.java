package com.ixdetec.bqmmsdk.ui.keyboard;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixdetec.bqmmsdk.adapter.KeyboardEmojiAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;

import java.util.List;

/**
 * A downloaded package of small emojis, inserted into the text as [code], and the delete key.
 */
public class EmojiFragment extends KeyboardPageFragment {

    @Override
    protected int columns() {
        return 7;
    }

    @Override
    protected ListAdapter createAdapter(GridView grid) {
        List<Emoji> emojis = new EmojiBundle().queryEmojis(getPackage().getGuid());
        Emoji delete = new Emoji();
        delete.setEmoCode("delete_flag");
        emojis.add(delete);
        return new KeyboardEmojiAdapter(getActivity(), grid, emojis);
    }

    @Override
    protected void onItemTap(Object item) {
        if (keyboardCallback != null) {
            keyboardCallback.onEmojiClick((Emoji) item);
        }
    }
}
