/*
 * Base adapter for ListView and GridView that holds a list of items and uses each row's position
 * as its id. Subclasses build rows in getRealView. Before calling it, getView makes sure mInflater
 * is set from the parent's context, so subclasses can use mInflater there.
 */
package com.fenlatro.patient.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    private List<T> mData = new ArrayList<>();

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addData(List<T> data) {
        // Appends to the existing items; there is no replace. A null list makes addAll throw.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return getRealView(position, convertView, parent);
    }

    protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
