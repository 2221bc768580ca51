/*
 * Hosts a FragmentSearchTopics and forwards a trimmed keyword to it when the keyboard's search
 * action is pressed in the search box.
 */
package com.fenlatro.patient.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 搜索话题：输入关键字后按搜索键
 */
public class SearchTopicActivity extends BaseActivity {
    /**
     * Kept as a field so the editor listener can call onSearch on the same instance that was
     * placed in the container.
     */
    private FragmentSearchTopics fragment;

    public static void startAty(Context context) {
        context.startActivity(new Intent(context, SearchTopicActivity.class));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("搜索话题");
        fragment = new FragmentSearchTopics();
        // commit() is asynchronous, but onSearch is only reached later, through a user key press.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        final EditText edt = (EditText) findViewById(R.id.edt_search_box);
        // Makes the keyboard show a search key, matching the action checked in the listener.
        edt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edt.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so their default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            DeviceHelper.hideSoftKeyboard(v);
            String keyword = edt.getText().toString().trim();
            // A blank or whitespace-only keyword hides the keyboard but starts no search; the
            // action is still consumed.
            if (!TextUtils.isEmpty(keyword)) {
                fragment.onSearch(keyword);
            }
            return true;
        });
    }
}
