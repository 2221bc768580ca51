/*
 * Caches the views of one row layout and fills them. Each layout has only some of the ids, so any
 * field can be null, and texts, show and avatar skip the missing ones. Adapters call texts for the
 * three text columns and avatar for the picture.
 */
package com.ralnebex.redpacketui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.utils.AvatarTransformation;

/**
 * The rows the adapters of this package show: an icon, a title, a subtitle, a value on the right
 * and an action text (rp_item_row), the header of a list (rp_item_header) and the footer
 * (rp_item_footer: loading, or a link).
 */
class RowHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView title;
    final TextView subtitle;
    final TextView value;
    final TextView action;

    RowHolder(ViewGroup parent, int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        icon = (ImageView) itemView.findViewById(R.id.rp_row_icon);
        title = (TextView) itemView.findViewById(R.id.rp_row_title);
        subtitle = (TextView) itemView.findViewById(R.id.rp_row_subtitle);
        value = (TextView) itemView.findViewById(R.id.rp_row_value);
        action = (TextView) itemView.findViewById(R.id.rp_row_action);
    }

    /**
     * Returns the holder so that calls can be chained.
     */
    RowHolder texts(CharSequence title, CharSequence subtitle, CharSequence value) {
        show(this.title, title);
        show(this.subtitle, subtitle);
        show(this.value, value);
        return this;
    }

    void avatar(String url) {
        if (icon == null) {
            return;
        }
        // Cancels any Glide load still pending for this recycled view and shows the default
        // avatar, so an image meant for an earlier row cannot land in this one.
        Glide.clear(icon);
        icon.setImageResource(R.drawable.rp_avatar);
        // An empty url or the string "none" keeps the default avatar without any network load.
        if (!TextUtils.isEmpty(url) && !"none".equals(url)) {
            Glide.with(icon.getContext()).load(url).error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(icon.getContext())).into(icon);
        }
    }

    private static void show(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            // Null or empty text hides the view entirely, so unused columns take no space.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
