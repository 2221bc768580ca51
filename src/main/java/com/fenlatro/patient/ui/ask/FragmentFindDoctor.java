/*
 * Doctor search screen: two spinners filter by title and department, and a search box filters by
 * keyword. All three drive a child FragmentDoctorList placed in fl_doctor_list. initView attaches
 * the child first, then wires one shared selection listener to both spinners and a keyboard search
 * action to the text box. Spinner positions become codes through parallel string arrays. Keywords
 * are wrapped in a DoctorList.ColEntity before being handed to the child.
 */
package com.fenlatro.patient.ui.ask;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.ui.base.BaseFragment;
import com.fenlatro.patient.ui.chat.FragmentDoctorList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 找医生: 职称、科室筛选和关键字搜索, 下面是医生列表 (FragmentDoctorList)
 */
public class FragmentFindDoctor extends BaseFragment {
    private FragmentDoctorList fragDoctors;
    private Spinner mSpTitle;
    private Spinner mSpDept;
    private EditText mEdtSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_doctor;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSpTitle = (Spinner) view.findViewById(R.id.sp_title);
        mSpDept = (Spinner) view.findViewById(R.id.sp_dept);
        mEdtSearch = (EditText) view.findViewById(R.id.edt_search_box);
        // The child list is created and attached here, before any listener below is set, so
        // fragDoctors exists whenever onFilter or onSearch runs.
        fragDoctors = FragmentDoctorList.newInstance(0);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_doctor_list, fragDoctors).commit();

        // A single listener instance is shared, so its counter counts selections from both
        // spinners together.
        AdapterView.OnItemSelectedListener filter = new AdapterView.OnItemSelectedListener() {
            private int calls;

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // the first two calls are the spinners' initial selections; the list loads itself
                if (++calls > 2) {
                    // After the two initial callbacks, a later change on either spinner calls
                    // onFilter, which reads both spinners' current positions.
                    onFilter();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        mSpTitle.setOnItemSelectedListener(filter);
        mSpDept.setOnItemSelectedListener(filter);
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Returning false for other
                // actions leaves them to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // The keyboard is hidden before searching so the results list is not covered.
                DeviceHelper.hideSoftKeyboard(v);
                onSearch(mEdtSearch.getText().toString().trim());
                return true;
            }
        });
    }

    /** 按选中的职称、科室代码筛选 (第一项 "全部" 的代码为空) */
    private void onFilter() {
        String[] titleCodes = getResources().getStringArray(R.array.doctor_title_codes);
        String[] deptCodes = getResources().getStringArray(R.array.doctor_dept_codes);
        // Each code array must line up with its spinner's entries: spinner position i selects code
        // i from the matching array.
        fragDoctors.onFilter(titleCodes[mSpTitle.getSelectedItemPosition()], deptCodes[mSpDept.getSelectedItemPosition()]);
    }

    private void onSearch(String keyword) {
        // An empty keyword clears the search instead of running one. The caller trims first, so
        // whitespace-only input counts as empty.
        if (TextUtils.isEmpty(keyword)) {
            fragDoctors.clearSearch();
            return;
        }
        // The keyword goes into a JSON object under "colname", and Gson maps it onto ColEntity's
        // matching field.
        JsonObject col = new JsonObject();
        col.addProperty("colname", keyword);
        fragDoctors.onSearch(new Gson().fromJson(col, DoctorList.ColEntity.class));
    }
}
