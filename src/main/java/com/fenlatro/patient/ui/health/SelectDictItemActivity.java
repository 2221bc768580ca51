/*
 * Shows a dictionary-item list for the type given in the intent, under the caller's title, with
 * the same live search box as the drug list. The screen is started for a result under the caller's
 * request code.
 */
package com.fenlatro.patient.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 选择用药用法(type 2)或频次(type 1)，选中的文字作为结果"data"返回
 */
public class SelectDictItemActivity extends BaseActivity {
    private FragmentDictItemList fragment;

    /**
     * The type picks which dictionary the fragment shows, and requestCode comes back with the
     * result to the calling activity.
     */
    public static void startAty(Activity activity, int type, String title, int requestCode) {
        Intent intent = new Intent(activity, SelectDictItemActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_list);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title comes from the caller as passed; this screen sets no fallback.
        setActionBar(getIntent().getStringExtra("title"));
        // The type defaults to 1 when the extra is missing.
        fragment = FragmentDictItemList.newInstance(getIntent().getIntExtra("type", 1));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        ((EditText) findViewById(R.id.edt_search_box)).addTextChangedListener(new DrugDictListActivity.SearchWatcher() {
            @Override
            void onSearch(String keyword) {
                fragment.onSearch(keyword);
            }
        });
    }
}
