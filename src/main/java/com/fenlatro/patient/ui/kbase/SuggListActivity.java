/*
 * Shows the user's saved articles by placing a FragmentSuggList, built with 19 and the uid from
 * the intent, in the shared container.
 */
package com.fenlatro.patient.ui.kbase;

import android.content.Context;
import android.content.Intent;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.topic.FragmentSuggList;

/**
 * 我的收藏：用户收藏的文章
 */
public class SuggListActivity extends BaseActivity {

    /**
     * The uid is read back in initView and handed to the fragment; a missing extra reaches it as
     * null.
     */
    public static void startAty(Context context, String uid) {
        Intent intent = new Intent(context, SuggListActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.my_collect);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, FragmentSuggList.newInstance(19, getIntent().getStringExtra("uid")))
                .commit();
    }
}
