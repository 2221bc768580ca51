/*
 * Renders one topic reply and all its nested replies as a tree of inflated views inside a single
 * recycler row. setViewData clears the row's container, then recursively adds one ChildViewHolder
 * view per reply, placing each reply's children inside its parent's ll_child container and
 * stretching the parent's indicator line. Each ChildViewHolder owns its inflated view, a popup
 * with four action items and an expand/collapse toggle. Taps on the head or content open or close
 * the popup, the toggle expands or collapses the content, and taps on the popup items go to the
 * shared OnReplyContentClickListener together with the reply. The listener is copied into each
 * ChildViewHolder when its view is built, so it must be set before setViewData.
 */
package com.fenlatro.patient.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.AnimUtils;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.HandlerHelper;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.model.TopicReplyList;
import com.fenlatro.patient.rest.RestClient;

import java.io.File;
import java.util.Date;
import java.util.List;

public class TopicDetaReplyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Handed to every ChildViewHolder at creation. Replacing it later does not reach views that
     * were already built.
     */
    private OnReplyContentClickListener contentClickListener;
    private Context context;
    private OnListItemClickListener itemClickListener;
    private HandlerHelper handlerHelper = new HandlerHelper();
    private ViewGroup mLlChild;

    public TopicDetaReplyViewHolder(View view, Context context) {
        super(view);
        this.context = context;
        initView(view);
    }

    private void initView(View view) {
        mLlChild = (ViewGroup) view.findViewById(R.id.ll_child);
    }

    public void setViewData(TopicReplyList.TopicRepliesEntity obj) {
        if (obj != null) {
            // The holder is recycled, so the previous reply tree is removed before the new one is
            // appended.
            mLlChild.removeAllViews();
            getChildView(mLlChild, obj);
        }
    }

    /**
     * Depth-first recursion. The reply's view is appended to viewGroup, then each child reply is
     * built into that view's own ll_child, so the view nesting mirrors the reply tree. A null
     * reply adds nothing.
     */
    private void getChildView(ViewGroup viewGroup, TopicReplyList.TopicRepliesEntity rep) {
        if (rep != null) {
            ChildViewHolder holder = new ChildViewHolder(context);
            holder.setContentClickListener(contentClickListener);
            View view = holder.getView(rep);
            viewGroup.addView(view);
            ViewGroup vchild = (ViewGroup) view.findViewById(R.id.ll_child);
            List<TopicReplyList.TopicRepliesEntity> childList = rep.getReplies();
            if (childList != null) {
                for (TopicReplyList.TopicRepliesEntity reply : childList) {
                    getChildView(vchild, reply);
                }
                View vline = view.findViewById(R.id.v_line);
                // MATCH_PARENT makes the indicator line span the full height of the reply view,
                // including the nested replies just added. requestLayout is needed for the changed
                // parameters to take effect.
                vline.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                vline.requestLayout();
            }
        }
    }

    /**
     * Builds the same tree but returns the root view instead of adding it to a parent. Children go
     * into the view's ll_child, and null results are skipped.
     */
    private View getChildView(TopicReplyList.TopicRepliesEntity rep) {
        if (rep == null)
            return null;
        ChildViewHolder holder = new ChildViewHolder(context);
        holder.setContentClickListener(contentClickListener);
        ViewGroup viewGroup = holder.getView(rep);
        ViewGroup vchild = (ViewGroup) viewGroup.findViewById(R.id.ll_child);
        List<TopicReplyList.TopicRepliesEntity> childList = rep.getReplies();
        if (childList != null && !childList.isEmpty()) {
            for (TopicReplyList.TopicRepliesEntity reply : childList) {
                View v = getChildView(reply);
                if (v != null) {
                    vchild.addView(v);
                }
            }
            // Runs after the loop so the measured height includes every nested reply. It only runs
            // when there is at least one child.
            holder.showvline(viewGroup);
        }
        return viewGroup;
    }

    public void setContentClickListener(OnReplyContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }


    /**
     * Child类每个条目的绘图器
     */
    public static class ChildViewHolder implements View.OnClickListener {
        /**
         * getView first sets this to the inline include_reply_action view; setPopActionView then
         * replaces it with the popup's content view.
         */
        ViewGroup actionView;//动作布局
        /**
         * Set by toggle. It is true after expanding and false after collapsing.
         */
        boolean active;//是否点开
        OnReplyContentClickListener contentClickListener;
        /**
         * The reply this holder was built from. onClick passes it to the content listener.
         */
        TopicReplyList.TopicRepliesEntity mData;
        ImageView mIcon;//图标
        ViewGroup mLlChild;//子回复布局
        LinearLayout mLlImages;//图片回复视图
        LinearLayout mLlReplyContent;//回复内容父视图
        PopupWindow mPopupWindow;
        ViewGroup mRlHead;
        TextView mTvReplyContent;
        TextView mTvReplyTime;//回复时间视图
        TextView mTvReplyUser;//回复昵称视图
        View v_line;//指示线条
        Context context;


        public ChildViewHolder(Context context) {
            this.context = context;
        }

        /**
         * 绘制出Child view
         */
        @SuppressWarnings("deprecation")
        public ViewGroup getView(final TopicReplyList.TopicRepliesEntity reply) {
            // Each call overwrites this holder's view fields, so one ChildViewHolder should build
            // exactly one view, otherwise clicks would act on the most recent one.
            mData = reply;
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout
                    .item_topic_child_reply, null);
            mIcon = (ImageView) view.findViewById(R.id.arrow_icon);
            mTvReplyUser = (TextView) view.findViewById(R.id.tv_reply_user);
            mTvReplyTime = (TextView) view.findViewById(R.id.tv_reply_time);
            mTvReplyContent = (TextView) view.findViewById(R.id.tv_reply_content);
            mRlHead = (ViewGroup) view.findViewById(R.id.rl_head);
            mLlChild = (ViewGroup) view.findViewById(R.id.ll_child);
            mLlImages = (LinearLayout) view.findViewById(R.id.ll_images);
            mLlReplyContent = (LinearLayout) view.findViewById(R.id.ll_reply_content);
            mTvReplyUser.setText(reply.getReplynickname());
            actionView = (ViewGroup) view.findViewById(R.id.include_reply_action);//加载动作布局
            v_line = view.findViewById(R.id.v_line);
            String lastRep = reply.getReplytime();
            Date date = DateUtils.toDate(lastRep);
            // Shows the two-digit month and day joined by a dash. For example, a reply time on 7
            // March gives "03-07".
            mTvReplyTime.setText(String.format("%tm", date) + "-" + String.format("%td", date));
            mTvReplyContent.setText(reply.getContent());
            mRlHead.setOnClickListener(this);
            view.findViewById(R.id.toggle).setOnClickListener(this);
            mLlReplyContent.setOnClickListener(this);
            // Clears whatever the inflated layout might contain before the attachments are added.
            mLlChild.removeAllViews();
            mLlImages.removeAllViews();
            List<TopicReplyList.AttachmentsEntity> atcList = reply.getAttachments();
            if (atcList != null) {
                for (TopicReplyList.AttachmentsEntity att : atcList) {
                    ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout
                            .imageview, null);
                    // Both sizes go through DeviceHelper.pixelsToDp and are truncated to int. If
                    // either exceeds 1000, both are divided by 10 to keep the aspect ratio, so
                    // 1200 by 800 becomes 120 by 80.
                    int wdp = (int) DeviceHelper.pixelsToDp(att.getWidth());
                    int hdp = (int) DeviceHelper.pixelsToDp(att.getHeight());
                    if (1000 < wdp || 1000 < hdp) {
                        wdp /= 10;
                        hdp /= 10;
                    }
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(wdp, hdp);
                    image.setLayoutParams(lp);
                    mLlImages.addView(image);
                    // Size arguments of 0 are passed to getImgURL for attachments, unlike the
                    // fixed 150 used for topic bar images.
                    final String url = RestClient.getImgURL(att.getAttachurl(), 0, 0);
                    AppContext.getImageLoader().displayImage(url, image);
                    image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The preview opens only once the image is in the loader's disk cache.
                            // A tap before the download finishes does nothing.
                            File file = AppContext.getImageLoader().getDiskCache().get(url);
                            if (file != null) {
                                UIHelper.showImagePreview(context, file.getAbsolutePath());
                            }
                        }
                    });
                }
            }
            setPopActionView();
            return view;
        }

        private void setPopActionView() {
            actionView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout
                    .topic_reply_oper, null);
            // Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT, and true makes the popup
            // focusable. An empty background drawable is set because, on older platform versions,
            // a PopupWindow needs a background before outside touches and the back key dismiss it.
            mPopupWindow = new PopupWindow(actionView, -1, -2, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            setActionViewListener(actionView);
        }


        /**
         * Measures v and copies its measured height onto the indicator line, then requests a new
         * layout so the new height is applied.
         */
        public void showvline(View v) {
            v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v_line.getLayoutParams().height = v.getMeasuredHeight();
            v_line.requestLayout();
        }


        /**
         * 展开收起切换
         */
        public void toggle(boolean active) {
            this.active = active;
            mIcon.setImageResource(active ? R.drawable.tri_arrow_down : R.drawable.tri_arrow_right);
            int color = context.getResources().getColor(R.color.appThemePrimary);
            int defColor = context.getResources().getColor(R.color.app_theme_secondary_textcolor);
            mTvReplyUser.setTextColor(active ? color : defColor);
            if (active) {
                AnimUtils.expand(mLlReplyContent);
            } else {
                AnimUtils.collapse(mLlReplyContent);
            }
        }

        private void showActionView(View v) {
            // The popup is anchored just below the view that was tapped.
            mPopupWindow.showAsDropDown(v);
            actionView.setAnimation(AnimationUtils.loadAnimation(context, R.anim
                    .common_slide_right_in));
            actionView.setVisibility(View.VISIBLE);
        }

        private void hideActionView() {
            actionView.setAnimation(AnimationUtils.loadAnimation(context, R.anim
                    .common_slide_right_out));
            actionView.setVisibility(View.GONE);
            mPopupWindow.dismiss();
        }

        private void setActionViewListener(View view) {
            view.findViewById(R.id.tv_oper1).setOnClickListener(this);
            view.findViewById(R.id.tv_oper2).setOnClickListener(this);
            view.findViewById(R.id.tv_oper3).setOnClickListener(this);
            view.findViewById(R.id.tv_oper4).setOnClickListener(this);
        }

        public void setContentClickListener(OnReplyContentClickListener contentClickListener) {
            this.contentClickListener = contentClickListener;
        }

        /**
         * Any tap first closes the popup. For the head or content, the state from before that
         * close decides what happens: if the popup was showing, the tap only closes it, and
         * otherwise it reopens below the tapped view. The toggle expands when the content is
         * currently GONE and collapses otherwise. Every other id, meaning the four popup items,
         * goes to the content listener with mData.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Read before hideActionView runs, because isShowing is always false afterwards.
            boolean actionShown = mPopupWindow.isShowing();
            hideActionView();
            if (id == R.id.ll_reply_content || id == R.id.rl_head) {
                if (actionShown) {
                    hideActionView();
                } else {
                    showActionView(v);
                }
            } else if (id == R.id.toggle) {
                toggle(mLlReplyContent.getVisibility() == View.GONE);
            } else {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(v, mData);
                }
            }
        }
    }

    /**
     * The reply is passed as Object, so the receiver must cast it back to TopicRepliesEntity.
     */
    public interface OnReplyContentClickListener {
        void onContentClick(View v, Object reply);
    }

}
