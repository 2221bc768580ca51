/*
 * Hosts a drug-dictionary list fragment under a search box. Every edit of the box is trimmed and
 * passed straight to the fragment's onSearch to filter it.
 */
package com.fenlatro.patient.ui.health;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

/**
 * 药品字典：按名称或拼音筛选，选中的药品(JSON)作为结果"data"返回
 */
public class DrugDictListActivity extends BaseActivity {
    private FragmentDrugDictList fragment;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("选择药品");
        // Kept in a field so the watcher below reaches the same fragment instance that was added.
        fragment = new FragmentDrugDictList();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        ((EditText) findViewById(R.id.edt_search_box)).addTextChangedListener(new SearchWatcher() {
            @Override
            void onSearch(String keyword) {
                fragment.onSearch(keyword);
            }
        });
    }

    /** 搜索框的输入即时交给列表筛选 */
    abstract static class SearchWatcher implements TextWatcher {
        /**
         * Called after every change with the trimmed text, so clearing the box passes an empty
         * string; the implementer decides what that shows.
         */
        abstract void onSearch(String keyword);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after the edit is applied, so s holds the full new text; leading and trailing
            // spaces are removed.
            onSearch(s.toString().trim());
        }
    }
}
