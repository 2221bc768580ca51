/*
 * Binds one lecture model to a list-item layout: a cover image, a title, content text and two
 * prefixed date and time labels. Callers get an instance through inflate or bind, then pass the
 * model to setLive or setVariable. Each of these raises a dirty bit and asks for a rebind. The
 * framework later runs executeBindings, which snapshots and clears the dirty bits under the
 * object's lock, reads the model's getters and pushes the values into the views. mDirtyFlags is
 * the state that the setters and executeBindings share, which is why each access to it is
 * synchronized.
 */
package com.fenlatro.patient.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.fenlatro.patient.BR;
import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.common.CustomBindingSetter;

public class ItemLiveiectureBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry no binding expression but still need a field, keyed by resource id to their
     * slot in the bindings array; here only the sign button, at slot 6.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_sign, 6);
    }
    public final android.widget.Button btnSign;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.ImageView ivCover;
    private final android.widget.TextView tvTitle;
    private final android.widget.TextView tvContent;
    private final android.widget.TextView tvStartdate;
    private final android.widget.TextView tvIecturetime;
    private com.fenlatro.patient.model.LiveIecture mLive;
    /**
     * Bit 0x1 means the live model changed and 0x2 means a full refresh; starting with every bit
     * set makes the first executeBindings pass write every view.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemLiveiectureBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated view tree and fills 7 slots: slot 0 is the root, slots 1
        // to 5 come from the layout's binding tags and slot 6 comes from the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnSign = (android.widget.Button) bindings[6];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivCover = (android.widget.ImageView) bindings[1];
        this.ivCover.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[3];
        this.tvContent.setTag(null);
        this.tvStartdate = (android.widget.TextView) bindings[4];
        this.tvStartdate.setTag(null);
        this.tvIecturetime = (android.widget.TextView) bindings[5];
        this.tvIecturetime.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, so the views are filled even if setLive is never called;
        // with no model they receive null text and a null image url.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2, not OR-ing it, replaces any pending bits, but 0x2 alone still
                // passes the 0x3 mask in executeBindings, so every view is rewritten from the
                // current mLive.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.live belongs to this layout; any other id returns false so the caller knows the
        // variable was not taken, and a value of the wrong type fails at the cast with
        // ClassCastException.
        switch(variableId) {
            case BR.live :
                setLive((com.fenlatro.patient.model.LiveIecture) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setLive(com.fenlatro.patient.model.LiveIecture Live) {
        // The model reference is stored first, then bit 0x1 is raised and a rebind is requested;
        // the rebind reads mLive itself, so when several models are set before a pass, only the
        // last one is shown.
        this.mLive = Live;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.live);
        super.requestRebind();
    }
    public com.fenlatro.patient.model.LiveIecture getLive() {
        return mLive;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes made inside a LiveIecture after it is
        // set never refresh the views; only a new setLive call or invalidateAll does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a setLive that arrives
            // during this pass raises a fresh bit and schedules another pass, so that change is
            // not dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String liveIeclturetime = null;
        java.lang.String live1Title = null;
        java.lang.String liveLinkicon = null;
        com.fenlatro.patient.model.LiveIecture live = mLive;
        java.lang.String liveStartdate = null;
        java.lang.String liveContent = null;
        java.lang.String stringLiveIeclturetime = null;
        java.lang.String stringLiveStartdate = null;

        // Both 0x1 (model set) and 0x2 (full refresh) lead to reading the model; the labels are
        // built by plain concatenation, so a null time or date shows as the text null after its
        // fixed prefix.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local stays null, so the title, the content and the
                // image url are all passed on as null.
                if (live != null) {
                    // read live.iecturetime
                    liveIeclturetime = live.getIecturetime();
                    // read live.title
                    live1Title = live.getTitle();
                    // read live.linkicon
                    liveLinkicon = live.getLinkicon();
                    // read live.startdate
                    liveStartdate = live.getStartdate();
                    // read live.content
                    liveContent = live.getContent();
                }


                // read ("直播时间: ") + (live.iecturetime)
                stringLiveIeclturetime = "直播时间: " + liveIeclturetime;
                // read ("直播日期: ") + (live.startdate)
                stringLiveStartdate = "直播日期: " + liveStartdate;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The cover url goes through the app's CustomBindingSetter.displayImage, while the
            // text views use the standard TextViewBindingAdapter.
            CustomBindingSetter.displayImage(this.ivCover, liveLinkicon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, live1Title);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, liveContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartdate, stringLiveStartdate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIecturetime, stringLiveIeclturetime);
        }
    }
    public static ItemLiveiectureBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemLiveiectureBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_liveiecture under the given parent and builds the binding
        // for it.
        return (ItemLiveiectureBinding)android.databinding.DataBindingUtil.<ItemLiveiectureBinding>inflate(inflater, com.fenlatro.patient.R.layout.item_liveiecture, root, attachToRoot, bindingComponent);
    }
    public static ItemLiveiectureBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemLiveiectureBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so layout params from a parent are not
        // applied, then routes through bind for the tag check.
        return bind(inflater.inflate(com.fenlatro.patient.R.layout.item_liveiecture, null, false), bindingComponent);
    }
    public static ItemLiveiectureBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemLiveiectureBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_liveiecture_0; any other view, including one
        // whose tag is null, is rejected with a RuntimeException.
        if (!"layout/item_liveiecture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveiectureBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): live
        flag 1 (0x2L): null
    flag mapping end*/
}
