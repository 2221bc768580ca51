/*
 * Binds a topic JSON object to a list row. It shows an avatar and name chosen by usertype, the
 * title, the content, a relative creation time, the reply count and at most three attachment
 * thumbnails in equal-width columns. Row clicks go to the inherited itemClickListener with the
 * adapter position, and long presses are left unconsumed.
 */
package com.fenlatro.patient.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.ui.widget.CircleImageView;
import com.fenlatro.patient.ui.widget.SquareImageView;

public class TopicViewHolder extends BaseViewHolder<JsonObject> {
    CircleImageView mIvHead;
    LinearLayout mLlImage;
    TextView mTvContent;
    TextView mTvDate;
    TextView mTvName;
    TextView mTvReplys;
    TextView mTvTitle;
    TextView mTvUserName;

    public TopicViewHolder(View view) {
        super(view);
    }

    public void initView(View view) {
        mIvHead = (CircleImageView) view.findViewById(R.id.iv_avatar);
        mTvUserName = (TextView) view.findViewById(R.id.tv_username);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mLlImage = (LinearLayout) view.findViewById(R.id.ll_images);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mTvReplys = (TextView) view.findViewById(R.id.tv_replys);
        // The whole row is the click target, handled by onClick below.
        view.setOnClickListener(this);
    }

    public void setViewData(JsonObject json) {
        int k;
        // Thumbnails from a recycled row are removed before new ones are added.
        mLlImage.removeAllViews();
        // usertype 0 selects the doctor picture and appends "大夫" to the nickname. Any other value
        // gets the patient picture and the plain nickname.
        mIvHead.setImageResource(JsonUtil.getInt(json, "usertype") == 0 ? R.drawable
                .doctor_photo : R.drawable.patient_photo_m);
        mTvUserName.setText(JsonUtil.getString(json, "createnickname") + (JsonUtil.getInt(json,
                "usertype") == 0 ? "大夫" : ""));
        mTvTitle.setText(JsonUtil.getString(json, "title"));
        mTvContent.setText(JsonUtil.getString(json, "content"));
        // Without createtime the date text is blanked, so a recycled row does not keep an earlier
        // date.
        if (json.has("createtime")) {
            mTvDate.setText(DateUtils.friendly_time_before_5day(JsonUtil.getString(json,
                    "createtime")));
        } else {
            mTvDate.setText("");
        }
        mTvReplys.setText(JsonUtil.getString(json, "replies"));
        // The attachments key must hold an array. getAsJsonArray returns null when the key is
        // absent, and the size call would then throw.
        JsonArray images = json.getAsJsonArray("attachments");
        if (images.size() > 0) {
            // The count is capped at three. For example, five attachments show three thumbnails,
            // and two attachments show two.
            int i = 3;
            if (images.size() <= 3) {
                i = images.size();
            }
            for (k = 0; k < i; k++) {
                JsonObject image = images.get(k).getAsJsonObject();
                SquareImageView iv = new SquareImageView(context);
                // Width 0, height WRAP_CONTENT (-2) and weight 1 make the thumbnails split the row
                // width equally.
                iv.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                // FIT_XY stretches each image to fill its square view.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(JsonUtil.getString(image, "attachurl"), iv);
                mLlImage.addView(iv);
            }
        }
    }

    public void onClick(View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Returning false reports the long press as not handled, so it is not consumed here.
     */
    public boolean onLongClick(View v) {
        return false;
    }
}
