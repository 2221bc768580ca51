package com.ixdetec.bqmmsdk.ui.keyboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixdetec.baseframe.ui.IdentifiableFragment;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/**
 * A page of the keyboard: a grid of its package (argument "face_folder_path") that reports taps.
 * Its tag is class name + package guid, the key of the pager's cache.
 */
public abstract class KeyboardPageFragment extends Fragment implements IdentifiableFragment {
    protected int position;
    protected KeyboardCallback keyboardCallback;
    protected GridView grid;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setKeyboardCallback(KeyboardCallback callback) {
        this.keyboardCallback = callback;
    }

    protected EmojiPackage getPackage() {
        return getArguments() == null ? null : (EmojiPackage) getArguments().getSerializable("face_folder_path");
    }

    @Override
    public String getFragmentTag() {
        EmojiPackage pkg = getPackage();
        return getClass().getName() + (pkg == null ? "" : pkg.getGuid());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new GridView(getActivity());
        grid.setNumColumns(columns());
        grid.setAdapter(createAdapter(grid));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                onItemTap(parent.getAdapter().getItem(index));
            }
        });
        return grid;
    }

    protected abstract int columns();

    protected abstract ListAdapter createAdapter(GridView grid);

    protected abstract void onItemTap(Object item);
}
