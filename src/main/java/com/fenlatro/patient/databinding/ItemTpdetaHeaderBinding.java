package com.fenlatro.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.patient.R;

public class ItemTpdetaHeaderBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img, 6);
    }
    // views
    public final android.widget.ImageView img;
    public final android.widget.LinearLayout llImages;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvTitle;
    // variables
    private com.fenlatro.patient.model.TopicList.TopicEntity mTopic;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public ItemTpdetaHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.img = (android.widget.ImageView) bindings[6];
        this.llImages = (android.widget.LinearLayout) bindings[5];
        this.llImages.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[4];
        this.tvContent.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[3];
        this.tvDate.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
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
        java.lang.String topicCreatetime = null;
        java.lang.String topicTitle = null;
        java.util.List<com.fenlatro.patient.model.Image> topicImages = null;
        com.fenlatro.patient.model.TopicList.TopicEntity topic = mTopic;
        java.lang.String topicCreatenickname = null;
        java.lang.String topicContent = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (topic != null) {
                    // read Topic.createtime
                    topicCreatetime = topic.getCreatetime();
                    // read Topic.title
                    topicTitle = topic.getTitle();
                    // read Topic.images
                    topicImages = topic.getImages();
                    // read Topic.createnickname
                    topicCreatenickname = topic.getCreatenickname();
                    // read Topic.content
                    topicContent = topic.getContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.fenlatro.patient.ui.common.CustomBindingSetter.imageListLoader(this.llImages, topicImages);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, topicContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, topicCreatetime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, topicCreatenickname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, topicTitle);
        }
    }

    /**
     * Inflates the views included in the layout with the given inflater and puts them all into a map
     * for quick access.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @return A new ItemTpdetaHeaderBinding for the inflated views
     */
    public static ItemTpdetaHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views included in the layout with the given inflater and puts them all into a map
     * for quick access.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @param bindingComponent The DataBindingComponent to use with the binding.
     * @return A new ItemTpdetaHeaderBinding for the inflated views
     */
    public static ItemTpdetaHeaderBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_tpdeta_header, null, false), bindingComponent);
    }

    /**
     * Inflates the views in the layout into the {@code root}. It is useful
     * when using the &lt;merge /&gt; tag.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @param root The parent view shared by all inflated view's newly created {@link ViewDataBinding}
     * @param attachToRoot {@code false} if the layout should be inflated but not attach to {@code root}
     * @return A new ItemTpdetaHeaderBinding for the inflated views
     */
    public static ItemTpdetaHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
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
     * @return A new ItemTpdetaHeaderBinding for the inflated views
     */
    public static ItemTpdetaHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemTpdetaHeaderBinding)DataBindingUtil.<ItemTpdetaHeaderBinding>inflate(inflater, R.layout.item_tpdeta_header, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds the given {@code view}, already set as the original layout root.
     * @param view The root view of the given layout {@code R.layout.item_tpdeta_header}.
     * @return A new ItemTpdetaHeaderBinding for the given view.
     */
    public static ItemTpdetaHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given {@code view}, already set as the original layout root.
     * @param view The root view of the given layout {@code R.layout.item_tpdeta_header}.
     * @param bindingComponent The DataBindingComponent to use with the binding.
     * @return A new ItemTpdetaHeaderBinding for the given view.
     */
    public static ItemTpdetaHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
            if(!"layout/item_tpdeta_header_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
            }
        return new ItemTpdetaHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): topic
        flag 1 (0x2L): null
    flag mapping end*/
}
