/*
 * Takes a keyword from a text box and shows matching articles by placing a FragmentKnowList built
 * for it in the container. A search starts from either the keyboard's search action or the search
 * button, and both go through onSearch.
 */
package com.fenlatro.patient.ui.kbase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 知识库搜索：按关键字查找文章(FragmentKnowList)
 */
public class SearchSubjectActivity extends BaseActivity {
    private EditText mEdtKeyword;

    public static void startAty(Context context) {
        context.startActivity(new Intent(context, SearchSubjectActivity.class));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_subject);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.search_knowledge);
        mEdtKeyword = (EditText) findViewById(R.id.edt_keyword);
        mEdtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so their default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearch();
            }
        });
    }

    private void onSearch() {
        String keyword = mEdtKeyword.getText().toString().trim();
        // Empty or all-space input shows a prompt and leaves any current results in place.
        if (TextUtils.isEmpty(keyword)) {
            UIHelper.showToast("请输入关键字");
            return;
        }
        // The keyboard is hidden before the results are shown.
        DeviceHelper.hideSoftKeyboard(mEdtKeyword);
        // Each search replaces the previous fragment with a new one, so results from earlier
        // keywords never pile up.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, FragmentKnowList.newInstance(keyword))
                .commit();
    }
}
