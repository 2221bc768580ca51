/*
 * Binds one topic reply model to a reply list item: an avatar chosen by user type, a name line
 * with an optional title in parentheses, the content text, a friendly reply date, the sub-reply
 * count, attached images and nested sub-replies. setReply or setVariable stores the model and
 * raises dirty bit 0x1, and invalidateAll raises 0x2. executeBindings snapshots and clears the
 * bits under the lock, derives every value from the model, then writes all views in one block.
 * Besides 0x1 and 0x2, executeBindings sets extra bits on its local copy to record which branch of
 * each conditional was taken. Image and sub-reply rows are built by the app's CustomBindingSetter
 * loaders.
 */
package com.fenlatro.patient.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.fenlatro.patient.BR;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DateUtils;

public class ItemReplyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // llBottom and tvName have no binding expressions; these ids give them slots 9 and 10 so
        // they are still exposed as fields.
        sViewsWithIds.put(R.id.ll_bottom, 9);
        sViewsWithIds.put(R.id.tv_name, 10);
    }
    public final android.view.View includeReplyAction;
    public final com.fenlatro.patient.ui.widget.CircleImageView ivAvatar;
    public final android.widget.LinearLayout llBottom;
    public final android.widget.LinearLayout llChild;
    public final android.widget.LinearLayout llImages;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.LinearLayout llReplyAction;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvReplys;
    public final android.widget.TextView tvUsername;
    private com.fenlatro.patient.model.TopicReplyList.TopicRepliesEntity mReply;
    /**
     * All ones at the start forces a full first pass; bits 0x4 to 0x20 in the flag mapping at the
     * end are only ever set on the local copy in executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemReplyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 slots: slot 0 is the root, slots 1 to 8 come from binding tags in the layout, and
        // slots 9 and 10 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.includeReplyAction = (android.view.View) bindings[2];
        this.includeReplyAction.setTag(null);
        this.ivAvatar = (com.fenlatro.patient.ui.widget.CircleImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.llBottom = (android.widget.LinearLayout) bindings[9];
        this.llChild = (android.widget.LinearLayout) bindings[8];
        this.llChild.setTag(null);
        this.llImages = (android.widget.LinearLayout) bindings[5];
        this.llImages.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.llReplyAction = (android.widget.LinearLayout) bindings[2];
        this.llReplyAction.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[4];
        this.tvContent.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[6];
        this.tvDate.setTag(null);
        this.tvName = (android.widget.TextView) bindings[10];
        this.tvReplys = (android.widget.TextView) bindings[7];
        this.tvReplys.setTag(null);
        this.tvUsername = (android.widget.TextView) bindings[3];
        this.tvUsername.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone still satisfies the 0x3 mask, so a full invalidation rewrites every
                // view from whatever mReply currently holds.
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
        switch(variableId) {
            // Only BR.reply is accepted; other ids return false, and a value of another type fails
            // at the cast.
            case BR.reply :
                setReply((com.fenlatro.patient.model.TopicReplyList.TopicRepliesEntity) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setReply(com.fenlatro.patient.model.TopicReplyList.TopicRepliesEntity Reply) {
        // Stored before the flag is raised; the rebind reads mReply directly, so when setReply is
        // called several times before a pass, only the last reply is shown.
        this.mReply = Reply;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.reply);
        super.requestRebind();
    }
    public com.fenlatro.patient.model.TopicReplyList.TopicRepliesEntity getReply() {
        return mReply;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so edits to a reply entity after binding do not reach
        // the views until setReply or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // These defaults are what the views get when the reply is null: count 0, strings and lists
        // null, both booleans false.
        int replySubreplies = 0;
        java.lang.String replyReplynickname = null;
        java.lang.String replySubrepliesJavaLangStringStream = null;
        java.lang.String stringValueOfReplySubreplies = null;
        com.fenlatro.patient.model.TopicReplyList.TopicRepliesEntity reply = mReply;
        java.lang.String replyUsertitle = null;
        java.lang.String stringReplyUsertitle = null;
        boolean replyUsertitleEmpty = false;
        java.lang.String replyUsertype = null;
        java.lang.String friendlyTimeBefore_5dayReplyReplytime = null;
        java.lang.String replyReplytime = null;
        boolean replyUsertypeEqualsDoctor = false;
        java.util.List<com.fenlatro.patient.model.TopicReplyList.TopicRepliesEntity> replyReplies = null;
        android.graphics.drawable.Drawable ivAvatarDoctor_photoIvAvatarPatient_photo = null;
        java.util.List<com.fenlatro.patient.model.Image> replyImages = null;
        java.lang.String replyContent = null;
        java.lang.String stringReplyReplynickname = null;
        synchronized(this) {
            // Snapshot and clear in one locked step, so a setReply that arrives mid-pass raises a
            // new bit and triggers a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }


        if ((dirtyFlags & 0x3L) != 0) {



                // With a null reply nothing is read: the date helper gets null, the count shows 0,
                // the user type test stays false so the patient avatar is used, and the name line
                // becomes the text null because a null nickname is concatenated.
                if (reply != null) {
                    // read reply.replytime
                    replyReplytime = reply.getReplytime();
                    // read reply.subreplies
                    replySubreplies = reply.getSubreplies();
                    // read reply.images
                    replyImages = reply.getImages();
                    // read reply.content
                    replyContent = reply.getContent();
                    // read reply.replynickname
                    replyReplynickname = reply.getReplynickname();
                    // read reply.usertitle
                    replyUsertitle = reply.getUsertitle();
                    // read reply.usertype
                    replyUsertype = reply.getUsertype();
                    // read reply.replies
                    replyReplies = reply.getReplies();
                }


                // read DateUtils.friendly_time_before_5day(reply.replytime)
                friendlyTimeBefore_5dayReplyReplytime = DateUtils.friendly_time_before_5day(replyReplytime);
                // read (reply.subreplies)
                replySubrepliesJavaLangStringStream = java.lang.String.valueOf(replySubreplies);
                // read String.valueOf(reply.subreplies)
                stringValueOfReplySubreplies = (replySubrepliesJavaLangStringStream);
                // read reply.usertitle.empty
                replyUsertitleEmpty = android.text.TextUtils.isEmpty(replyUsertitle);
                // Records which branch the title test took, 0x20 for an empty or null title and
                // 0x10 for a non-empty one; only 0x10 is read later, to decide whether the
                // parenthesised title is built.
                if((dirtyFlags & 0x3L) != 0) {
                    if(replyUsertitleEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read reply.usertype.equals("0")
                if (replyUsertype != null) {
                    // The test runs only on a non-null type, so a missing user type is treated
                    // like any value other than 0.
                    replyUsertypeEqualsDoctor = replyUsertype.equals("0");
                }
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 0x8 and 0x4 record the user-type branch, but nothing later reads them; the
                // avatar choice that follows uses the boolean directly, picking doctor_photo for
                // type 0 and patient_photo_m otherwise.
                if(replyUsertypeEqualsDoctor) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read reply.usertype.equals("0") ? @drawable/doctor_photo : @drawable/patient_photo_m
                ivAvatarDoctor_photoIvAvatarPatient_photo = replyUsertypeEqualsDoctor ? (android.databinding.DynamicUtil.getDrawableFromResource(ivAvatar, R.drawable.doctor_photo)) : (android.databinding.DynamicUtil.getDrawableFromResource(ivAvatar, R.drawable.patient_photo_m));
        }
        // Example: title xyz gives the suffix "  (xyz)" with two leading spaces; an empty title
        // never sets 0x10, so the suffix stays null and is not used.
        if ((dirtyFlags & 0x10L) != 0) {
                // read ("  (") + (reply.usertitle) + (")")
                stringReplyUsertitle = ((("  (") + (replyUsertitle))) + (")");
        }
        // Joins the nickname and the suffix: nickname abc with title xyz gives "abc  (xyz)", and
        // with an empty title just "abc".
        if ((dirtyFlags & 0x3L) != 0) {
            // read (reply.replynickname) + (reply.usertitle.empty ? "" : ("  (") + (reply.usertitle) + (")"))
            stringReplyReplynickname = (replyReplynickname) + ((replyUsertitleEmpty ? "" : stringReplyUsertitle));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Every view is rewritten on any 0x1 or 0x2 change; the reply's individual properties
            // have no dirty bits of their own.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivAvatar, ivAvatarDoctor_photoIvAvatarPatient_photo);
            // Sub-replies and images are handed as lists to the app's own loaders, which fill
            // llChild and llImages; how a null list is handled depends on those loaders.
            com.fenlatro.patient.ui.common.CustomBindingSetter.subRepliesLoader(this.llChild, replyReplies);
            com.fenlatro.patient.ui.common.CustomBindingSetter.imageListLoader(this.llImages, replyImages);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, replyContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, friendlyTimeBefore_5dayReplyReplytime);
            // The sub-reply count is an int converted with String.valueOf, so zero shows as 0
            // rather than an empty field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplys, stringValueOfReplySubreplies);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvUsername, stringReplyReplynickname);
        }
    }
    public static ItemReplyBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemReplyBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_reply under the given parent and returns its binding.
        return (ItemReplyBinding)android.databinding.DataBindingUtil.<ItemReplyBinding>inflate(inflater, com.fenlatro.patient.R.layout.item_reply, root, attachToRoot, bindingComponent);
    }
    public static ItemReplyBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemReplyBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is supplied, so parent layout params are not applied; bind then checks the
        // root tag.
        return bind(inflater.inflate(com.fenlatro.patient.R.layout.item_reply, null, false), bindingComponent);
    }
    public static ItemReplyBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemReplyBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not layout/item_reply_0, a null tag included, by
        // throwing a RuntimeException instead of binding it.
        if (!"layout/item_reply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReplyBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): reply
        flag 1 (0x2L): null
        flag 2 (0x4L): reply.usertype.equals("0") == false
        flag 3 (0x8L): reply.usertype.equals("0") == true
        flag 4 (0x10L): reply.usertitle.empty == false
        flag 5 (0x20L): reply.usertitle.empty == true
    flag mapping end*/
}
