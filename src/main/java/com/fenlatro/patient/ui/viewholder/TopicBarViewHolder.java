/*
 * Shows one topic bar as a row: its name, slug, topic count and a 150 by 150 image. Row clicks go
 * to the inherited itemClickListener with the adapter position, and long presses are left
 * unconsumed.
 */
package com.fenlatro.patient.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlatro.patient.R;
import com.fenlatro.patient.model.TopicBarList;
import com.fenlatro.patient.rest.RestClient;

public class TopicBarViewHolder extends BaseViewHolder<TopicBarList.TopicbarsEntity> {

    ImageView mImage;
    TextView mTvDesc;
    TextView mTvName;
    TextView mTvTopic;

    public TopicBarViewHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        // The whole row is the click target, handled by onClick below.
        view.setOnClickListener(this);
        mImage = (ImageView) view.findViewById(R.id.img);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mTvTopic = (TextView) view.findViewById(R.id.tv_topic);
    }

    public void setViewData(TopicBarList.TopicbarsEntity obj) {
        if (obj != null) {
            mTvName.setText(obj.getTopicbarname());
            mTvDesc.setText(obj.getSlug());
            // The count is prefixed with the label "话题数：".
            mTvTopic.setText("话题数：" + obj.getTopics());
            // Asks RestClient for a URL sized 150 by 150 pixels before handing it to the shared
            // ImageLoader.
            String imgurl = RestClient.getImgURL(obj.getImgurl(), 150, 150);
            ImageLoader.getInstance().displayImage(imgurl, mImage);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false reports the long press as not handled, so it is not consumed here.
        return false;
    }
}
