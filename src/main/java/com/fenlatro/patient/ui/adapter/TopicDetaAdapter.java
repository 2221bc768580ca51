/*
 * Shows a topic detail list in a RecyclerView, where each item is either the topic itself, drawn
 * with the header layout, or one of its replies, drawn with the reply layout. getItemViewType maps
 * each item's class to a view type, getViewHolder inflates the matching data-binding layout, and
 * onBindViewHolder pushes the item into the binding's topic or reply variable. Each reply holder
 * owns a popup of operation buttons that opens under the row's bottom bar. Taps on those buttons
 * go to the OnReplyContentClickListener given to the constructor, along with the reply bound to
 * that row.
 */
package com.fenlatro.patient.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.fenlatro.patient.BR;
import com.fenlatro.patient.R;
import com.fenlatro.patient.databinding.ItemReplyBinding;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.model.TopicList;
import com.fenlatro.patient.model.TopicReplyList;
import com.fenlatro.patient.ui.base.BaseRecyViewAdapter;
import com.fenlatro.patient.ui.viewholder.BindingViewHolder;

public class TopicDetaAdapter extends BaseRecyViewAdapter {

    /**
     * Used by every reply holder to inflate its popup layout and load the slide animations.
     */
    private Context context;
    /**
     * May be null, in which case reply holders drop content taps instead of forwarding them.
     */
    private OnReplyContentClickListener contentClickListener;

    public TopicDetaAdapter(Context context, OnReplyContentClickListener contentClickListener) {
        this.context = context;
        this.contentClickListener = contentClickListener;
    }

    /**
     * Type 0 is the topic header and 1 is a reply; these values must match the branches in
     * getViewHolder.
     */
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof TopicList.TopicEntity) {
            return 0;
        }
        if (obj instanceof TopicReplyList.TopicRepliesEntity) {
            return 1;
        }
        return  100;
    }

    /**
     * Stores into the base-class field. It must be set before header holders are created, because
     * getViewHolder hands each new header holder the value current at that moment.
     */
    @Override
    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        this.itemOptionClickListener = itemOptionClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        Object obj = getItem(pos);
        // Rows whose item comes back null are left as they are.
        if (obj == null) return;
        // Matches by exact class. executePendingBindings applies the new values immediately, so a
        // recycled row does not keep showing its previous item until the next frame.
        if (obj.getClass().equals(TopicList.TopicEntity.class)) {
            TopicList.TopicEntity topic = (TopicList.TopicEntity) obj;
            BindingViewHolder vh = (BindingViewHolder) viewHolder;
            vh.getBinding().setVariable(BR.topic, topic);
            vh.getBinding().executePendingBindings();
            return;
        }
        if (obj.getClass().equals(TopicReplyList.TopicRepliesEntity.class)) {
            TopicReplyList.TopicRepliesEntity reply = (TopicReplyList.TopicRepliesEntity) obj;
            // The cast holds because view type 1 is only given to replies, and getViewHolder
            // builds a ReplyViewHolder for it.
            ReplyViewHolder vh = (ReplyViewHolder) viewHolder;
            vh.getBinding().setVariable(BR.reply, reply);
            vh.getBinding().executePendingBindings();
        }

    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            ViewDataBinding db = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.item_tpdeta_header, viewGroup, false);
            BindingViewHolder vh = new BindingViewHolder(db.getRoot());
            holder = vh;
            vh.setItemClickListener(itemOptionClickListener);
            vh.setBinding(db);
        } else if (viewType == 1) {
            // Cast to ItemReplyBinding so the holder can reach the avatar and bottom-bar views as
            // fields.
            ItemReplyBinding db = (ItemReplyBinding) DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.item_reply, viewGroup, false);
            ReplyViewHolder vh = new ReplyViewHolder(db.getRoot());
            holder = vh;
            vh.setBinding(db);
        }
        return holder;
    }

    /**
     * An inner class, not a static one, so it can read the adapter's context and
     * contentClickListener. One onClick handles the avatar, the bottom bar and all four popup
     * buttons.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemReplyBinding binding;
        /**
         * Built once per holder in setBinding and reused for every reply later bound to this row.
         */
        PopupWindow mPopupWindow;
        ViewGroup actionView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        /**
         * Must be called right after construction, because getBinding and onClick read this field
         * and the popup is only built here.
         */
        public void setBinding(ItemReplyBinding binding) {
            this.binding = binding;
            binding.ivAvatar.setOnClickListener(this);
            binding.llBottom.setOnClickListener(this);
            setPopActionView();
        }

        private void setPopActionView() {
            actionView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.topic_reply_oper, null);

            // The last argument makes the popup focusable. Together with outside touch and the
            // empty bitmap background below, this lets a tap outside close it.
            mPopupWindow = new PopupWindow(actionView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            setActionViewListener(actionView);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Every tap first closes the popup, whichever view sent it.
            hideActionView();
            if (id == binding.llBottom.getId()) {
                if (actionView.getVisibility() == View.VISIBLE) {
                    hideActionView();
                } else {
                    showActionView(v);
                }
                return;
            }
            // The avatar tap is replayed as a click on the second popup button. That re-enters
            // onClick with tv_oper2's id and falls through to the listener, so the listener
            // receives the tv_oper2 view, not the avatar.
            if (id == binding.ivAvatar.getId()) {
                actionView.findViewById(R.id.tv_oper2).callOnClick();
                return;
            }
            // Popup buttons end up here. The listener gets the clicked view, whose id identifies
            // the operation, and the reply currently bound to this row.
            if (contentClickListener != null) {
                contentClickListener.onContentClick(v, binding.getReply());
            }
        }

        private void showActionView(View v) {
            // Anchors the popup just below the tapped view.
            mPopupWindow.showAsDropDown(v);

            Animation in = AnimationUtils.loadAnimation(context, R.anim.common_slide_right_in);
            actionView.setAnimation(in);
            actionView.setVisibility(View.VISIBLE);
        }

        /**
         * Called on every tap, even when the popup is already closed.
         */
        private void hideActionView() {
            Animation out = AnimationUtils.loadAnimation(context, R.anim.common_slide_right_out);
            actionView.setAnimation(out);
            actionView.setVisibility(View.GONE);
            mPopupWindow.dismiss();
        }

        /**
         * Routes all four operation buttons into this holder's onClick.
         */
        private void setActionViewListener(View view) {
            view.findViewById(R.id.tv_oper1).setOnClickListener(this);
            view.findViewById(R.id.tv_oper2).setOnClickListener(this);
            view.findViewById(R.id.tv_oper3).setOnClickListener(this);
            view.findViewById(R.id.tv_oper4).setOnClickListener(this);
        }
    }


    /**
     * obj is the reply bound to the tapped row.
     */
    public interface OnReplyContentClickListener {
        void onContentClick(View v, Object obj);
    }
}
