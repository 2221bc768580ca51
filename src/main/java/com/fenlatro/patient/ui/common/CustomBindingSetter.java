/*
 * Data Binding adapters that fill standard views from model data. Every list adapter clears its
 * LinearLayout first and then adds one new child per item, so the layout always matches the latest
 * bound list and never keeps views from an earlier list. All image requests go through the shared
 * ImageLoader singleton, while a tap on a full-size image opens a preview of its disk-cached copy.
 */
package com.fenlatro.patient.ui.common;

import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.Image;
import com.fenlatro.patient.model.TopicReplyList;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.mine.DoctorDetailActivity;
import com.fenlatro.patient.ui.mine.UserProfileActivity;
import com.fenlatro.patient.ui.widget.SquareImageView;

import java.io.File;
import java.util.List;

public class CustomBindingSetter {

    /**
     * 图片加载
     *
     * @param view
     * @param imagePath
     */
    @BindingAdapter("bind:imagePath")
    public static void imageLoad(ImageView view, String imagePath) {

        // The path is turned into a URL by RestClient with a 150 by 150 size before loading; use
        // bind:imageUrl when the value is already a full URL.
        String imgurl = RestClient.getImgURL(imagePath, 150, 150);
        ImageLoader.getInstance().displayImage(imgurl, view);
    }

    /**
     * 图片加载器
     *
     * @param view
     * @param imageUrl
     */
    @BindingAdapter("bind:imageUrl")
    public static void displayImage(ImageView view, String imageUrl) {

        ImageLoader.getInstance().displayImage(imageUrl, view);
    }

    @BindingAdapter("bind:attachments")
    public static void imageAttachmentsLoader(final LinearLayout layout, List<Image> images) {
        // Clearing first keeps a rebind from stacking new thumbnails after the old ones; a null or
        // empty list leaves the layout empty.
        layout.removeAllViews();
        if (images != null && images.size() > 0) {
            // Only the first three images are shown. For example, five images give count 3 and two
            // images give count 2.
            int count = images.size() <= 3 ? images.size() : 3;
            for (int i = 0; i < count; i++) {
                Image image = images.get(i);
                SquareImageView iv = new SquareImageView(layout.getContext());
                // Width 0 with weight 1 makes the shown images split the row equally, whatever
                // their count.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // Every image except the last gets a 2px right margin, so the gap sits only
                // between neighbours.
                if (i != count - 1) {
                    lp.setMargins(0, 0, 2, 0);
                }
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(image.getUrl(), iv);
                layout.addView(iv);
            }
        }
    }

    @BindingAdapter("bind:images")
    public static void imageListLoader(final LinearLayout layout, List<Image> images) {
        layout.removeAllViews();
        if (images != null && images.size() > 0) {
            // Images wider than the screen minus 16 are scaled down with their aspect ratio kept;
            // narrower ones keep their own pixel size.
            float maxImgWidth = DeviceHelper.getScreenWidth() - 16;
            for (final Image image : images) {
                ImageView iv = new ImageView(layout.getContext());
                int width = image.getWidth();
                int height = image.getHeight();
                if (image.getWidth() > maxImgWidth) {
                    width = (int) maxImgWidth;
                    // For example, with a 1080 screen the limit is 1064, so a 1600x1200 image gets
                    // scale 0.665 and becomes 1064x798.
                    float scale = maxImgWidth / image.getWidth();
                    height = (int) (image.getHeight() * scale);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                lp.setMargins(0, 8, 0, 0);
                iv.setLayoutParams(lp);
                ImageLoader.getInstance().displayImage(image.getUrl(), iv);
                layout.addView(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The preview uses the loader's disk-cache file for the URL; if the image
                        // is not cached yet, the tap does nothing.
                        File file = AppContext.getImageLoader().getDiskCache().get(image.getUrl());
                        if (file != null) {
                            UIHelper.showImagePreview(layout.getContext(), file.getAbsolutePath());
                        }
                    }
                });
            }
        }
    }

    @BindingAdapter("bind:subreplys")
    public static void subRepliesLoader(final LinearLayout layout, List<TopicReplyList.TopicRepliesEntity> replies) {
        layout.removeAllViews();
        if (replies != null && replies.size() > 0) {
            for (final TopicReplyList.TopicRepliesEntity reply : replies) {
                TextView textView = new TextView(layout.getContext());
                textView.setTextSize(12);
                textView.setPadding(0, 2, 0, 2);
                String displayName = reply.getReplynickname();
                // A non-empty user title is appended in parentheses to the nickname, and the
                // colour span below covers the whole result.
                if (!TextUtils.isEmpty(reply.getUsertitle())) {
                    displayName += "  (" + reply.getUsertitle() + ")";
                }
                SpannableString s = new SpannableString(String.format("%s: %s  %s", displayName, reply.getContent(), DateUtils.friendly_time_before_5day(reply.getReplytime())));
                // The span runs to displayName.length() + 1 so the colon after the name is
                // coloured too. For example, "Amy  (Dr)" has length 9, so characters 0 to 10 cover
                // "Amy  (Dr):".
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#1B85C0")), 0, displayName.length() + 1, 0);

                textView.setText(s);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // User type "1" opens the user profile; any other type opens the doctor
                        // detail page for the same reply uid.
                        if (reply.getUsertype().equals("1")) {
                            UserProfileActivity.startAty(layout.getContext(), "" + reply.getReplyuid());
                        } else {
                            DoctorDetailActivity.startAty(layout.getContext(), "" + reply.getReplyuid());
                        }
                    }
                });
                layout.addView(textView);
            }
        }
    }

    /**
     * requireAll means the adapter runs only when both content and keyword are bound.
     */
    @BindingAdapter(value = {"bind:content", "bind:keyword"}, requireAll = true)
    public static void highlightKeyword(TextView textView, String content, String keyword) {
        String font = String.format("<font color='red'>%s</font>", keyword);
        // String.replace wraps every occurrence of the keyword, not just the first, in a red font
        // tag, and Html.fromHtml then renders it.
        String text = content.replace(keyword, font);
        textView.setText(Html.fromHtml(text));
    }
}
