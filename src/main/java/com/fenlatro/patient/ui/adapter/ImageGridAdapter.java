/*
 * Grid adapter for locally chosen image paths that always shows one extra trailing cell as an
 * "add" button. Paths are appended with addItem and read back with getData. Cells for paths load
 * the file through the app's image loader.
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中图片的宫格：最后一格是“添加图片”
 */
public class ImageGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * getData returns this list itself, so the caller sees later additions.
     */
    private final List<String> mData = new ArrayList<>();

    public ImageGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addItem(String path) {
        mData.add(path);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // One more than the path count for the add cell; with no paths the grid still shows one
        // cell.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing item and returns null.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused directly, so the root of item_grid_image must be an ImageView.
        ImageView iv = (ImageView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_grid_image, parent, false));
        if (position < mData.size()) {
            AppContext.getImageLoader().displayImage("file://" + mData.get(position), iv);
        } else {
            // Cancelling first stops an earlier load on a recycled view from later replacing the
            // add icon.
            AppContext.getImageLoader().cancelDisplayTask(iv);
            iv.setImageResource(R.drawable.btn_add_gray);
        }
        return iv;
    }
}
