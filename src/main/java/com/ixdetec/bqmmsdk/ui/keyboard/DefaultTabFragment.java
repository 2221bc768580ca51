package com.ixdetec.bqmmsdk.ui.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend tab: the recommended packages by name; a tap goes to the FaceListener.
 */
public class DefaultTabFragment extends KeyboardPageFragment {
    private FaceListener faceListener;
    private List<EmoticonPackage> packages = new ArrayList<>();

    public DefaultTabFragment() {
    }

    public DefaultTabFragment(int position) {
        this.position = position;
    }

    public void setFaceListener(FaceListener faceListener) {
        this.faceListener = faceListener;
    }

    public void setEmoticonPackages(List<EmoticonPackage> packages) {
        this.packages = packages;
    }

    @Override
    protected int columns() {
        return 1;
    }

    @Override
    protected ListAdapter createAdapter(GridView grid) {
        return new ArrayAdapter<EmoticonPackage>(getActivity(), android.R.layout.simple_list_item_1, packages) {
            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(index, convertView, parent);
                view.setText(getItem(index).getName());
                return view;
            }
        };
    }

    @Override
    protected void onItemTap(Object item) {
        if (faceListener != null) {
            faceListener.onPackageClick((EmoticonPackage) item);
        }
    }
}
