/*
 * Shows an attached image from the attachurl value through the app-wide image loader, and lets the
 * user open a full preview of it. The image view has its own click handler, which previews the
 * file held in the disk cache. A tap elsewhere on the row goes to the optional item listener with
 * the adapter position.
 */
package com.fenlatro.patient.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.interf.OnListItemClickListener;

import java.io.File;

public class ArchImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnListItemClickListener itemClickListener;
    private Context context;

    ImageView mIvCheck;

    public ArchImageViewHolder(Context context, View view) {
        super(view);
        initView(view);
        // initView does not read context. Only the image click handler reads it, and that handler
        // runs after construction.
        this.context = context;
    }

    public void initView(View view) {
        view.setOnClickListener(this);
        mIvCheck = (ImageView) view.findViewById(R.id.iv_check);
    }

    public void setViewData(JsonObject data) {
        final String url = data.get("attachurl").getAsString();
        AppContext.getImageLoader().displayImage(url, mIvCheck);
        // A new handler replaces the previous one on each bind, so a recycled holder previews its
        // current url, which is captured as final. If the file is not in the disk cache yet, a tap
        // does nothing.
        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // preview the cached copy of the image, if it has been downloaded
                File imageFile = AppContext.getImageLoader().getDiskCache().get(url);
                if (imageFile != null) {
                    UIHelper.showImagePreview(context, imageFile.getAbsolutePath());
                }
            }
        });
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this.getAdapterPosition(), v);
        }


    }


}
