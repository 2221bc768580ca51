/*
 * Shows a searchable item list and is started for a result. startAty passes the request code both
 * as the result request code and as the rcode extra. initView adds a FragmentTxItemList built from
 * that code, and each change of the search text is forwarded to the fragment's onSearch. The text
 * and clear handlers use the fragment created in initView.
 */
package com.fenlatro.patient.ui.plan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.ui.base.BaseActivity;

public class SelectTxItemActivity extends BaseActivity {

    FragmentTxItemList fragment;

    @InjectView(R.id.fl_container)
    protected FrameLayout mFlContainer;

    @InjectView(R.id.edt_search_box)
    EditText mEdtSearch;

    @InjectView(R.id.iv_clear)
    ImageView mIvClear;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_select_item_list);
    }

    public static void startAty(Activity aty, int req) {
        Intent intent = new Intent();
        intent.putExtra("rcode", req);
        intent.setClass(aty, SelectTxItemActivity.class);
        aty.startActivityForResult(intent, req);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.please_select);
        Intent intent = getIntent();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ts = fm.beginTransaction();
        // rcode falls back to 0 when the activity is started without that extra.
        fragment = FragmentTxItemList.newInstance(intent.getIntExtra("rcode", 0));
        ts.add(R.id.fl_container, fragment);
        ts.commitAllowingStateLoss();
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean r = false;
        // Only the keyboard's search action is consumed, and it just hides the keyboard. Filtering
        // has already happened on each text change.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            DeviceHelper.hideSoftKeyboard(v);
            r = true;
        }
        return r;
    }

    @OnTextChanged(R.id.edt_search_box)
    public void onEdtText(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the icon's layout space, so the search box does not shift when the icon
        // appears.
        mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        fragment.onSearch(s.toString());
    }

    @OnClick(R.id.iv_clear)
    public void onClear() {
        // If the box held text, setText also triggers onEdtText, which hides the icon and already
        // sends the empty query to the fragment.
        mEdtSearch.setText("");
        fragment.onSearch("");
    }
}
