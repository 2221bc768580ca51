/*
 * Backs the expandable emoji-store list. Each group is a PackageCategory titled with its name, and
 * each child is an EmoticonPackage row showing a cover, title, intro, time, new badge and download
 * button. getChildView turns the package's downstate string into a button look and attaches
 * download and detail listeners that reach back into categories and context. Each child row also
 * gets a view id from computeChildViewId, so PackageDownloadClickListener can find that row under
 * the parent and restyle its button right after a tap.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.view.DeclarationTitleView;
import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.ixdetec.bqmmsdk.widget.ResourceLookup;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.models.open.modelinfos.PackageCategory;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableEmojiPackageAdapter extends BaseExpandableListAdapter {

    Context context;
    List<PackageCategory> categories;
    private Map<String, Integer> idMap;

    public ExpandableEmojiPackageAdapter(Context context, List<PackageCategory> categories) {
        this.context = context;
        this.categories = categories;
        this.idMap = new HashMap<String, Integer>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getEmoticonPackages().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Only used for a newly inflated row; a recycled row's holder comes from its tag instead.
        ChildViewHolder childViewHolder = new ChildViewHolder();

        final EmoticonPackage pack = (EmoticonPackage) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = DeclarationTitleView.createListItem(context);

            // The tag at this point is the name-to-id map from DeclarationTitleView; it is
            // replaced by the holder once the lookups are done.
            Map<String, Integer> ids = (Map<String, Integer>) convertView.getTag();
            childViewHolder.iconView = (ImageView) convertView.findViewById(ids.get("listItemImageView"));
            childViewHolder.newBadgeView = (ImageView) convertView.findViewById(ids.get("listItemImageViewNewEmoji"));
            childViewHolder.rootLayout = (RelativeLayout) convertView.findViewById(ids.get("listItemRoot"));
            childViewHolder.titleView = (TextView) convertView.findViewById(ids.get("listItemTextViewTitle"));
            childViewHolder.introView = (TextView) convertView.findViewById(ids.get("listItemTextViewIntroduction"));
            childViewHolder.timeView = (TextView) convertView.findViewById(ids.get("listItemTextViewTime"));
            childViewHolder.downloadButton = (DownloadButton) convertView.findViewById(ids.get("listItemButtonDownload"));

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Promotion 0 hides the badge and 1 shows it; any other value leaves the visibility a
        // recycled row already had.
        if (pack.getPromotion() == 0) {
            childViewHolder.newBadgeView.setVisibility(View.GONE);
        } else if (pack.getPromotion() == 1) {
            childViewHolder.newBadgeView.setVisibility(View.VISIBLE);
        }

        ResourceLookup.loadPlaceholder(Glide.with(context).load(pack.getCover()), context, "bqmm_pic_bg").into(childViewHolder.iconView);

        // A null name clears the title; a null intro skips setText, so the row keeps whatever
        // intro it last showed.
        if (pack.getName() != null) {
            childViewHolder.titleView.setText(pack.getName());
        } else {
            childViewHolder.titleView.setText("");
        }

        if (pack.getIntro() != null) {
            childViewHolder.introView.setLines(2);
            childViewHolder.introView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            childViewHolder.introView.setText(pack.getIntro());
        }

        if (pack.getCreatetime() != null) {
            childViewHolder.timeView.setText(pack.getCreatetime().toString());
        }

        // The downstate string picks the look: "1" means downloaded, with the button disabled; "0"
        // means idle, with the button enabled; "2" means downloading, with a progress text. Any
        // other value leaves the button as last bound, and a null downstate throws here.
        if (pack.getDownstate().equals("1")) {
            // Resets progress to the -1 sentinel that the downloading branch treats as "no
            // percentage yet".
            pack.setDownloadpro(-1.0F);
            childViewHolder.downloadButton.setEnabled(false);
            childViewHolder.downloadButton.setProgressText(StringResources.DownloadButtonStyles.downloadedProgressText, 0.0F);
            childViewHolder.downloadButton.setButtonText(StringResources.DownloadButtonStyles.downloadedText);

            childViewHolder.downloadButton.setTextColor(ResourceLookup.getColor(context, "bqmm_download_button_text_color_downloaded", -4408132));
            childViewHolder.downloadButton.setBorderColor(ResourceLookup.getColor(context, "bqmm_download_button_border_color_downloaded", -4408132));
            childViewHolder.downloadButton.setBackgroundColor(ResourceLookup.getColor(context, "bqmm_download_button_background_color_downloaded", -1));
            childViewHolder.downloadButton.setEnabled(false);
            childViewHolder.downloadButton.setButtonState(0);
        } else if (pack.getDownstate().equals("0")) {
            childViewHolder.downloadButton.setEnabled(true);
            childViewHolder.downloadButton.setButtonState(0);
            childViewHolder.downloadButton.setIdle();
            childViewHolder.downloadButton.setButtonText(StringResources.DownloadButtonStyles.downloadText);

            childViewHolder.downloadButton.setTextColor(ResourceLookup.getColor(context, "bqmm_download_button_text_color_download", -13186378));
            childViewHolder.downloadButton.setBorderColor(ResourceLookup.getColor(context, "bqmm_download_button_border_color_download", -4408132));
            childViewHolder.downloadButton.setBackgroundColor(ResourceLookup.getColor(context, "bqmm_download_button_background_color_download", 0));
        } else if (pack.getDownstate().equals("2")) {
            childViewHolder.downloadButton.setDownloadingTextColor(ResourceLookup.getColor(context, "bqmm_download_button_text_color_downloading", -1));
            childViewHolder.downloadButton.setTextColor(ResourceLookup.getColor(context, "bqmm_download_button_text_color_download", -13186378));
            // Button state 1 is used only for downloading; the downloaded and idle branches set
            // state 0.
            childViewHolder.downloadButton.setButtonState(1);
            childViewHolder.downloadButton.setEnabled(false);
            // -1 shows the downloading text with no number. Otherwise the fraction becomes a
            // rounded percent, for example 0.375 gives Math.round(37.5f) = 38.
            if (pack.getDownloadpro() == -1.0F) {
                childViewHolder.downloadButton.setProgressText(StringResources.DownloadButtonStyles.downloadingText, -1.0F);
            } else {
                childViewHolder.downloadButton.setProgressText(StringResources.DownloadButtonStyles.downloadingText, Math.round(pack.getDownloadpro() * 100.0F));
            }
        }

        // A new listener is built on every bind and captures the current positions, so a recycled
        // row always acts on the package it now shows.
        childViewHolder.downloadButton.setOnClickListener(new PackageDownloadClickListener(this, groupPosition, childPosition, parent));

        childViewHolder.rootLayout
                .setOnClickListener(new PackageDetailClickListener(this, groupPosition, childPosition));

        // the id lets the download listener find this row inside the parent
        convertView.setId(computeChildViewId(groupPosition, childPosition));

        return convertView;
    }

    /**
     * Numbers rows in flattened list order, starting at 2: each earlier group adds its header plus
     * its children. With group sizes 3 and 4, group 1 child 2 gives 2 + (1 + 3) + 2 = 8. The ids
     * depend on every earlier group's size, so they shift whenever categories change.
     */
    final int computeChildViewId(int groupPosition, int childPosition) {
        int base = 2;
        for (int g = 0; g < groupPosition; ++g) {
            base += 1 + getChildrenCount(g);
        }
        return base + childPosition;
    }

    /**
     * Returns -1 rather than 0 when categories is null or empty, or when the index is past the
     * end.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (categories != null && categories.size() > 0 && groupPosition < categories.size()) {
            return categories.get(groupPosition).getEmoticonPackages().size();
        } else {
            return -1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Unlike getChildrenCount, this does not guard against a null categories list.
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PackageCategory category = (PackageCategory) getGroup(groupPosition);
        GroupViewHolder groupViewHolder = new GroupViewHolder();

        if (convertView == null) {
            convertView = DeclarationTitleView.createGroupItem(context);
            Map<String, Integer> ids = (Map<String, Integer>) convertView.getTag();
            groupViewHolder.titleView = (TextView) convertView.findViewById(ids.get("groupItmeTextViewTitle"));
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        if (category.getCategoryName() != null) {
            groupViewHolder.titleView.setText(category.getCategoryName());
        }

        // A clickable header view takes its own taps, so the list's default group click handling
        // does not receive them.
        convertView.setClickable(true);
        return convertView;
    }

    /**
     * Ids are plain positions that move when the data changes, so they are not reported as stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView titleView;
    }

    class ChildViewHolder {
        ImageView iconView;
        ImageView newBadgeView;
        TextView titleView;
        TextView introView;
        TextView timeView;
        DownloadButton downloadButton;
        RelativeLayout rootLayout;
    }
}
