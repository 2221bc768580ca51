/*
 * Lists the downloaded emoji packages with a cover, a name, a delete button and a divider, and
 * opens a package's detail page when its row is clicked. A delete click shows a progress dialog
 * and starts a background thread that removes the package's files and stored data. That thread
 * then posts a message to PackageHandler, which removes the row, broadcasts the removal, saves the
 * new package order and dismisses the dialog. The helper classes read the adapter's
 * package-private fields (packages, context, handler, packageManager and progressDialog) directly.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;
import com.ixdetec.bqmmsdk.view.PackageItemInflater;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class PackageListAdapter extends BaseAdapter {

    @SuppressLint("HandlerLeak")
    Handler handler = new PackageHandler(this);
    Context context;
    List<EmojiPackage> packages;
    EmojiBundle packageManager;
    /**
     * Built on the first getView call and reused afterwards, so the dialog that delete clicks show
     * and PackageHandler dismisses is always the same one.
     */
    ProgressDialog progressDialog;
    private LocalBroadcastManager broadcastManager;
    private PackageViewHolder viewHolder;

    /**
     * True only for a list that is non-null and has at least one element.
     */
    final <T> boolean isNotEmpty(List<T> list) {
        return list != null && list.size() > 0;
    }

    public PackageListAdapter(List<EmojiPackage> zipPackages, Context context) {
        this.context = context;
        // Kept by reference, so the removals PackageHandler makes also change the caller's list.
        this.packages = zipPackages;
        packageManager = new EmojiBundle();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but is thrown away when convertView is recycled,
        // since the stored holder is read from its tag.
        viewHolder = new PackageViewHolder();
        final EmojiPackage packageItem = (EmojiPackage) getItem(position);
        if (convertView == null) {
            convertView = PackageItemInflater.createPackageItemView(context);
            Map<String, Object> tag = (Map<String, Object>) convertView.getTag();
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById((int) tag.get("settingItemRelativeLayout"));
            viewHolder.coverView = (ImageView) convertView.findViewById((int) tag.get("settingItemImageView"));
            viewHolder.nameView = (TextView) convertView.findViewById((int) tag.get("settingItemTextViewName"));
            viewHolder.deleteButton = (Button) convertView.findViewById((int) tag.get("settingItemButtonDelete"));
            viewHolder.dividerView = (TextView) convertView.findViewById((int) tag.get("settingItemSpliteline"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PackageViewHolder) convertView.getTag();
        }

        // The bundled "bqmm_pic_bg" image is shown as a placeholder while the cover loads.
        ResourceLookup.loadPlaceholder(Glide.with(context).load(packageItem.getCover()), context, "bqmm_pic_bg")
                .into(viewHolder.coverView);
        // A null name clears the text view.
        if (packageItem.getName() != null) {
            viewHolder.nameView.setText(packageItem.getName());
        } else {
            viewHolder.nameView.setText("");
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(ResourceLookup.getString(context, "bqmm_delete_package_text", StringResources.DownloadButtonStyles.DELETE_PACKAGE_TEXT));
        progressDialog.setCanceledOnTouchOutside(false);
        // The delete listener captures the position at bind time, and DeleteRunnable and
        // PackageHandler use that index to find the package.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(PackageListAdapter.this, position));
        viewHolder.itemLayout.setOnClickListener(new DetailClickListener(PackageListAdapter.this, packageItem));

        // Only the last row hides its divider. With three packages, position 2 is hidden and
        // positions 0 and 1 stay visible.
        if (position == packages.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class PackageViewHolder {
        ImageView coverView;
        TextView nameView;
        RelativeLayout itemLayout;
        Button deleteButton;
        TextView dividerView;
    }

    /**
     * Removes each sticker's code from the SDK's shared quick-emoji map, skipping codes that are
     * not in it. It is called from the delete thread.
     */
    final void removeQuickEmojis(List<Emoji> stickers) {
        for (Emoji sticker : stickers) {
            if (BQMM.getInstance().getmQuickEmojis().get(sticker.getEmoCode()) != null) {
                BQMM.getInstance().getmQuickEmojis().remove(sticker.getEmoCode());
            }
        }
    }

    /**
     * Announces the removal through a local broadcast with action "notification_package" whose
     * extras carry the removed package's guid and the package itself, so only receivers in this
     * process are told.
     */
    final void sendRemoveBroadcast(int mPackageStatus, String guid, EmojiPackage emPackage) {
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
        Intent intent2 = new Intent("notification_package");
        intent2.putExtra("notification_package", "1");
        intent2.putExtra("packagechange_action", "packagechange_action_remove");
        intent2.putExtra("packagechange_content", guid);
        intent2.putExtra("packagechange_package", emPackage);
        broadcastManager.sendBroadcast(intent2);
    }
}
