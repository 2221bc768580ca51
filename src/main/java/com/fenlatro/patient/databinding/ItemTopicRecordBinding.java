package com.fenlatro.patient.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.patient.R;

public class ItemTopicRecordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvTitle;
    // variables
    private com.fenlatro.patient.model.TopicRecord mRecord;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public ItemTopicRecordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[2];
        this.tvContent.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[3];
        this.tvDate.setTag(null);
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
                case 2 :
                    setRecord((com.fenlatro.patient.model.TopicRecord) variable);
                    variableSet = true;
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setRecord(com.fenlatro.patient.model.TopicRecord Record) {
        this.mRecord = Record;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public com.fenlatro.patient.model.TopicRecord getRecord() {
        return mRecord;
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
        java.lang.String recordContent = null;
        java.lang.String recordPubtime = null;
        java.lang.String recordKeyword = null;
        java.lang.String recordTitle = null;
        com.fenlatro.patient.model.TopicRecord record = mRecord;

        if ((dirtyFlags & 0x3L) != 0) {

                if (record != null) {
                    // read Record.content
                    recordContent = record.getContent();
                    // read Record.pubtime
                    recordPubtime = record.getPubtime();
                    // read Record.keyword
                    recordKeyword = record.getKeyword();
                    // read Record.title
                    recordTitle = record.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.fenlatro.patient.ui.common.CustomBindingSetter.highlightKeyword(this.tvContent, recordContent, recordKeyword);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, recordPubtime);
            com.fenlatro.patient.ui.common.CustomBindingSetter.highlightKeyword(this.tvTitle, recordTitle, recordKeyword);
        }
    }

    /**
     * Inflates the views included in the layout with the given inflater and puts them all into a map
     * for quick access.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @return A new ItemTopicRecordBinding for the inflated views
     */
    public static ItemTopicRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views included in the layout with the given inflater and puts them all into a map
     * for quick access.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @param bindingComponent The DataBindingComponent to use with the binding.
     * @return A new ItemTopicRecordBinding for the inflated views
     */
    public static ItemTopicRecordBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_topic_record, null, false), bindingComponent);
    }

    /**
     * Inflates the views in the layout into the {@code root}. It is useful
     * when using the &lt;merge /&gt; tag.
     *
     * @param inflater The LayoutInflater that should be used to inflate the views
     * @param root The parent view shared by all inflated view's newly created {@link ViewDataBinding}
     * @param attachToRoot {@code false} if the layout should be inflated but not attach to {@code root}
     * @return A new ItemTopicRecordBinding for the inflated views
     */
    public static ItemTopicRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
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
     * @return A new ItemTopicRecordBinding for the inflated views
     */
    public static ItemTopicRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemTopicRecordBinding)DataBindingUtil.<ItemTopicRecordBinding>inflate(inflater, R.layout.item_topic_record, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds the given {@code view}, already set as the original layout root.
     * @param view The root view of the given layout {@code R.layout.item_topic_record}.
     * @return A new ItemTopicRecordBinding for the given view.
     */
    public static ItemTopicRecordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given {@code view}, already set as the original layout root.
     * @param view The root view of the given layout {@code R.layout.item_topic_record}.
     * @param bindingComponent The DataBindingComponent to use with the binding.
     * @return A new ItemTopicRecordBinding for the given view.
     */
    public static ItemTopicRecordBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
            if(!"layout/item_topic_record_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
            }
        return new ItemTopicRecordBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): record
        flag 1 (0x2L): null
    flag mapping end*/
}
