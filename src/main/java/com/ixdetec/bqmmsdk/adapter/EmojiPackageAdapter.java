/*
 * Lists EmojiPackage entries as rows built by SortItemLayouts, each showing a cover image loaded
 * through Glide and the package name. The list is passed in and exposed by getPackages.
 * removePackage and addPackage edit it in place and then call notifyDataSetChanged so the list
 * view redraws. Rows are recycled, with a holder kept in each view's tag.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.view.SortItemLayouts;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class EmojiPackageAdapter extends BaseAdapter {

	private Context context;

	public List<EmojiPackage> getPackages() {
		return packages;
	}

	private List<EmojiPackage> packages;
    /**
     * Shared by all getView calls, so it holds whichever row was bound last.
     */
    private ViewHolder holder;


	public EmojiPackageAdapter(List<EmojiPackage> packages, Context context) {
		this.context = context;
		this.packages = packages;
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return packages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

    /**
     * index must be within the list; notifyDataSetChanged follows each edit so the list view reads
     * getCount and the rows again.
     */
    public void removePackage(int index){
        packages.remove(index);
        notifyDataSetChanged();
    }

    /**
     * index may range from 0 to the list size; with 3 packages, index 3 appends at the end.
     */
    public void addPackage(EmojiPackage pkg,int index){
        packages.add(index,pkg);
        notifyDataSetChanged();
    }

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
		EmojiPackage pkg = (EmojiPackage) getItem(position);

		if (convertView == null) {
			convertView = SortItemLayouts.createSortItemView(context);
            // The tag holds the name-to-id map from SortItemLayouts until setTag below replaces it
            // with the holder, so lookups by name work only on a fresh row.
            Map<String, Integer> ipacheScheme = (Map<String, Integer>)convertView.getTag();
			holder.image = (ImageView) convertView.findViewById(ipacheScheme.get("sortItemImageView"));
			holder.name = (TextView) convertView.findViewById(ipacheScheme.get("sortItemTextViewName"));
			holder.sortImage = (ImageView) convertView.findViewById(ipacheScheme.get("sortItemImagesort"));
			holder.divider = (TextView) convertView.findViewById(ipacheScheme.get("sortItemSpliteline"));
			convertView.setTag(holder);
		} else {
            holder = (ViewHolder)convertView.getTag();
        }

		// The cover loads with the "bqmm_pic_bg" placeholder, set through ResourceLookup, into the
		// row's image view.
		ResourceLookup.loadPlaceholder(Glide.with(this.context).load(pkg.getCover()), this.context,"bqmm_pic_bg").into(holder.image);

		// A null name becomes an empty string, so a recycled row never keeps the previous
		// package's name.
		if (pkg.getName() != null)
			holder.name.setText(pkg.getName());
		else
			holder.name.setText("");

		return convertView;

	}
	
	class ViewHolder {
		ImageView image;
		TextView name;
		ImageView sortImage;
		TextView divider;
	}

}
