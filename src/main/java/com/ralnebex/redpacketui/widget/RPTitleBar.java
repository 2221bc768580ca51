package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.redpacketui.R;

/**
 * The title bar of the wallet screens: a back area on the left (art and the word 返回), a title with
 * a subtitle (the wallet owner's name) in the middle, and on the right an image area or a text area.
 * The layout gives the title, the right text and the right image (attributes rpTitle, rpRightText,
 * rpRightImage); the image area shows only when the layout gives an image, with the right text as
 * its word.
 */
public class RPTitleBar extends RelativeLayout {
    private final View leftLayout;
    private final TextView leftImage;
    private final TextView title;
    private final TextView subTitle;
    private final View rightImageLayout;
    private final View rightTextLayout;

    public RPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rp_widget_title_bar, this, true);
        leftLayout = findViewById(R.id.rp_title_left_layout);
        leftImage = (TextView) findViewById(R.id.rp_title_left_image);
        title = (TextView) findViewById(R.id.rp_title_text);
        subTitle = (TextView) findViewById(R.id.rp_title_sub_text);
        rightImageLayout = findViewById(R.id.rp_title_right_image_layout);
        rightTextLayout = findViewById(R.id.rp_title_right_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RPTitleBar);
        title.setText(a.getString(R.styleable.RPTitleBar_rpTitle));
        ((TextView) rightTextLayout).setText(a.getString(R.styleable.RPTitleBar_rpRightText));
        int rightImage = a.getResourceId(R.styleable.RPTitleBar_rpRightImage, 0);
        if (rightImage != 0) {
            TextView rightImageView = (TextView) findViewById(R.id.rp_title_right_image);
            rightImageView.setCompoundDrawablesWithIntrinsicBounds(rightImage, 0, 0, 0);
            rightImageView.setText(a.getString(R.styleable.RPTitleBar_rpRightText));
        } else {
            rightImageLayout.setVisibility(GONE);
        }
        a.recycle();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    public void setSubTitleVisibility(int visibility) {
        subTitle.setVisibility(visibility);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
        leftImage.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitle.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightImageLayoutVisibility(int visibility) {
        rightImageLayout.setVisibility(visibility);
    }

    public void setRightImageLayoutClickListener(OnClickListener listener) {
        rightImageLayout.setOnClickListener(listener);
    }

    public void setRightTextLayoutVisibility(int visibility) {
        rightTextLayout.setVisibility(visibility);
    }

    public void setRightTextLayoutClickListener(OnClickListener listener) {
        rightTextLayout.setOnClickListener(listener);
    }
}
