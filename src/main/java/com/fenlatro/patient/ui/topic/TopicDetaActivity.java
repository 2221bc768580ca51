/*
 * Shows the topic given by the "topicid" extra inside a FragmentTopicDeta and receives
 * reply-button callbacks from TopicDetaAdapter. Each callback casts the object to a reply.
 * Depending on which button was pressed, it copies the reply text, opens the replier's page, or
 * shares the text through a chooser. Clicks from any other view id are ignored.
 */
package com.fenlatro.patient.ui.topic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.TopicReplyList;
import com.fenlatro.patient.ui.adapter.TopicDetaAdapter;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.mine.DoctorDetailActivity;
import com.fenlatro.patient.ui.mine.UserProfileActivity;

/**
 * 话题详情：话题与它的回复；回复的操作(复制、查看回复人、分享)在这里处理
 */
public class TopicDetaActivity extends BaseActivity implements TopicDetaAdapter.OnReplyContentClickListener {

    public static void startAty(Context context, String topicId) {
        Intent intent = new Intent(context, TopicDetaActivity.class);
        // The "topicid" extra is what initView reads to build the fragment.
        intent.putExtra("topicid", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_topic_deta);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("话题详情");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, FragmentTopicDeta.newInstance(getIntent().getStringExtra("topicid")))
                .commit();
    }

    @Override
    public void onContentClick(View v, Object obj) {
        // A null object returns early; the cast assumes the adapter passes TopicRepliesEntity
        // objects.
        TopicReplyList.TopicRepliesEntity reply = (TopicReplyList.TopicRepliesEntity) obj;
        if (reply == null) {
            return;
        }
        int id = v.getId();
        // The first button copies the reply text to the clipboard under the label "reply".
        if (id == R.id.tv_oper1) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
            UIHelper.showToast("已复制");
        } else if (id == R.id.tv_oper2) {
            // usertype "1" opens the user profile; any other value, including null, opens the
            // doctor page, and "1".equals never throws on null.
            if ("1".equals(reply.getUsertype())) {
                // The empty-string prefix turns replyuid into a String whatever its type, e.g. 42
                // becomes "42".
                UserProfileActivity.startAty(this, "" + reply.getReplyuid());
            } else {
                DoctorDetailActivity.startAty(this, "" + reply.getReplyuid());
            }
        } else if (id == R.id.tv_oper3) {
            // The third button shares the reply as plain text through a system chooser titled with
            // the share label.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, reply.getContent());
            startActivity(Intent.createChooser(share, "分享"));
        }
    }
}
