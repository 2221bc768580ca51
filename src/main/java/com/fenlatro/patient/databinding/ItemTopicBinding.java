package com.fenlatro.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.patient.R;

public class ItemTopicBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 8);
    }
    // views
    public final com.fenlatro.patient.ui.widget.CircleImageView ivAvatar;
    public final android.widget.LinearLayout llImages;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvReplys;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvUsername;
    // variables
    private com.fenlatro.patient.model.TopicList.TopicEntity mTopic;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public ItemTopicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivAvatar = (com.fenlatro.patient.ui.widget.CircleImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.llImages = (android.widget.LinearLayout) bindings[5];
        this.llImages.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[4];
        this.tvContent.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[6];
        this.tvDate.setTag(null);
        this.tvName = (android.widget.TextView) bindings[8];
        this.tvReplys = (android.widget.TextView) bindings[7];
        this.tvReplys.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[3];
        this.tvTitle.setTag(null);
        this.tvUsername = (android.widget.TextView) bindings[2];
        this.tvUsername.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            switch (variableId) {
                case 4 :
                    setTopic((com.fenlatro.patient.model.TopicList.TopicEntity) variable);
                    variableSet = true;
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setTopic(com.fenlatro.patient.model.TopicList.TopicEntity Topic) {
        this.mTopic = Topic;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.fenlatro.patient.model.TopicList.TopicEntity getTopic() {
        return mTopic;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable topicUsertypeAvatar = null;
        int topicReplies = 0;
        java.lang.String topicCreatetime = null;
        int topicUsertype = 0;
        java.lang.String topicUsertitleInParens = null;
        com.fenlatro.patient.model.TopicList.TopicEntity topic = mTopic;
        boolean topicUsertitleEmpty = false;
        java.lang.String stringValueOfTopicReplies = null;
        java.lang.String topicTitle = null;
        java.util.List<com.fenlatro.patient.model.Image> topicImages = null;
        java.lang.String topicCreatenickname = null;
        java.lang.String friendlyTimeTopicCreatetime = null;
        java.lang.String topicUsertitle = null;
        java.lang.String topicCreatenicknameWithTitle = null;
        java.lang.String topicContent = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (topic != null) {
                    // read Topic.replies
                    topicReplies = topic.getReplies();
                    // read Topic.createtime
                    topicCreatetime = topic.getCreatetime();
                    // read Topic.usertype
                    topicUsertype = topic.getUsertype();
                    // read Topic.title
                    topicTitle = topic.getTitle();
                    // read Topic.images
                    topicImages = topic.getImages();
                    // read Topic.createnickname
                    topicCreatenickname = topic.getCreatenickname();
                    // read Topic.usertitle
                    topicUsertitle = topic.getUsertitle();
                    // read Topic.content
                    topicContent = topic.getContent();
                }


                // read String.valueOf(Topic.replies)
                stringValueOfTopicReplies = java.lang.String.valueOf(topicReplies);
                // read DateUtils.friendly_time_before_5day(Topic.createtime)
                friendlyTimeTopicCreatetime = com.fenlatro.patient.helper.DateUtils.friendly_time_before_5day(topicCreatetime);
                // read Topic.usertype == 0
                boolean topicUsertypeEqInt0 = (topicUsertype) == (0);
                // read TextUtils.isEmpty(Topic.usertitle)
                topicUsertitleEmpty = android.text.TextUtils.isEmpty(topicUsertitle);
            if((dirtyFlags & 0x3L) != 0) {
                if(topicUsertypeEqInt0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(topicUsertitleEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read Topic.usertype == 0 ? @drawable/doctor_photo : @drawable/patient_photo_m
            topicUsertypeAvatar = topicUsertypeEqInt0 ? android.databinding.DynamicUtil.getDrawableFromResource(ivAvatar, R.drawable.doctor_photo) : android.databinding.DynamicUtil.getDrawableFromResource(ivAvatar, R.drawable.patient_photo_m);
        }
        if ((dirtyFlags & 0x10L) != 0) {

                // read "  (" + Topic.usertitle + ")"
                topicUsertitleInParens = "  (" + topicUsertitle + ")";
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read Topic.createnickname + (TextUtils.isEmpty(Topic.usertitle) ? "" : "  (" + Topic.usertitle + ")")
                topicCreatenicknameWithTitle = topicCreatenickname + ((topicUsertitleEmpty) ? ("") : (topicUsertitleInParens));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivAvatar, topicUsertypeAvatar);
            com.fenlatro.patient.ui.common.CustomBindingSetter.imageAttachmentsLoader(this.llImages, topicImages);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, topicContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, friendlyTimeTopicCreatetime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplys, stringValueOfTopicReplies);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, topicTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvUsername, topicCreatenicknameWithTitle);
        }
    }

    /**
     * Inflates the views included in the layout with the given inflater and puts them all into a map
     * for quick access.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @return A new ItemTopicBinding for the inflated views
     */
    public static ItemTopicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views included in the layout with the given inflater and puts them all into a map
     * for quick access.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @param bindingComponent The DataBindingComponent to use with the binding.
     * @return A new ItemTopicBinding for the inflated views
     */
    public static ItemTopicBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_topic, null, false), bindingComponent);
    }

    /**
     * Inflates the views in the layout into the {@code root}. It is useful
     * when using the &lt;merge /&gt; tag.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @param root The parent view shared by all inflated view's newly created {@link ViewDataBinding}
     * @param attachToRoot {@code false} if the layout should be inflated but not attach to {@code root}
     * @return A new ItemTopicBinding for the inflated views
     */
    public static ItemTopicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views in the layout into the {@code root}. It is useful
     * when using the &lt;merge /&gt; tag.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @param root The parent view shared by all inflated view's newly created {@link ViewDataBinding}
     * @param attachToRoot {@code false} if the layout should be inflated but not attach to {@code root}
     * @param bindingComponent The DataBindingComponent to use with the binding.
     * @return A new ItemTopicBinding for the inflated views
     */
    public static ItemTopicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemTopicBinding)DataBindingUtil.<ItemTopicBinding>inflate(inflater, R.layout.item_topic, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds the given {@code view}, already set as the original layout root.
     * @param view The root view of the given layout {@code R.layout.item_topic}.
     * @return A new ItemTopicBinding for the given view.
     */
    public static ItemTopicBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given {@code view}, already set as the original layout root.
     * @param view The root view of the given layout {@code R.layout.item_topic}.
     * @param bindingComponent The DataBindingComponent to use with the binding.
     * @return A new ItemTopicBinding for the given view.
     */
    public static ItemTopicBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
            if(!"layout/item_topic_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
            }
        return new ItemTopicBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): topic
        flag 1 (0x2L): null
        flag 2 (0x4L): Topic.usertype == 0 ? doctor_photo : patient_photo_m, false branch
        flag 3 (0x8L): Topic.usertype == 0 ? doctor_photo : patient_photo_m, true branch
        flag 4 (0x10L): TextUtils.isEmpty(Topic.usertitle) ? "" : "  (" + Topic.usertitle + ")", false branch
        flag 5 (0x20L): TextUtils.isEmpty(Topic.usertitle) ? "" : "  (" + Topic.usertitle + ")", true branch
    flag mapping end*/
}
