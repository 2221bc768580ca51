/*
 * Binds one subject entry to a recycler row: it shows the name and an image, and when the row has
 * the add button, it asks DataCacheManager whether the subject's code is known and switches the
 * button's icon and tag to match. Clicks on the whole row and on that button both reach the same
 * listener with the adapter position, so the listener has to tell them apart by the view it
 * receives. The layout id passed to the constructor decides which of the entry's two image URLs is
 * loaded.
 */
package com.fenlatro.patient.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.SuggClassList;
import com.fenlatro.patient.rest.RestClient;

public class KSubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageButton imgBtn;
    ImageView imageView;
    TextView textView;
    private OnListItemClickListener itemClickListener;
    /**
     * Layout resource this row was inflated from. setViewData compares it against
     * item_subject_more to choose the horizontal image.
     */
    private int layout;

    public KSubjectViewHolder(View view, int layout) {
        super(view);
        initView(view);
        view.setOnClickListener(this);
        this.layout=layout;
    }

    public void initView(View view) {
        textView = (TextView) view.findViewById(R.id.tv_text);
        imageView = (ImageView) view.findViewById(R.id.img_sub);
        imgBtn = (ImageButton) view.findViewById(R.id.img_subs);
        // Only some layouts contain the button, so the null check keeps other rows from throwing
        // when the listener is set.
        if(imgBtn!=null) {
            imgBtn.setOnClickListener(this);
        }
    }

    public void setViewData(SuggClassList.SuggEntity o) {
        if (o != null) {
            textView.setText(o.getName());
            String imgurl;
            // Rows from item_subject_more show the horizontal image URL, and every other layout
            // shows the regular one.
            if (layout==R.layout.item_subject_more){
                imgurl=o.getHorizontal_img_url();
            }else {
                imgurl=o.getImgurl();
            }
            // A null or empty URL skips loading entirely, so the image view is left as it was.
            if(!TextUtils.isEmpty(imgurl)) {
                String url = RestClient.getKBaseImgURL(imgurl, -1, -1);
                AppContext.getImageLoader().displayImage(url, imageView);
            }
            if(imgBtn!=null) {
                // The answer arrives through a callback. The button gets the highlighted icon with
                // tag 23 when an entity is found, and the gray add icon with tag 24 when it is
                // not, so the tag records which state is showing.
                DataCacheManager.getInstance().findSubjectByCode(o.getCode(), new DataCacheManager.IDataListener() {
                    @Override
                    public void onResult(Object entity) {
                        if (entity != null) {
                            imgBtn.setImageResource(R.drawable.ic_btn_nike_blue);
                            imgBtn.setTag(Integer.valueOf(23));
                        } else {
                            imgBtn.setImageResource(R.drawable.btn_add_gray);
                            imgBtn.setTag(Integer.valueOf(24));
                        }
                    }
                });
            }
        }
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
            // detached or being removed, so the listener may receive -1.
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
