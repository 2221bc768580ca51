/*
 * Patient search screen: it sets its layout, fills fl_container with a FragmentPatientList and
 * forwards words typed in the injected search box to that fragment. onSearch relies on initView
 * having created fragmentPatientList first. Results from launched activities are passed through
 * unchanged as this activity's own result.
 */
package com.fenlatro.patient.ui.chat;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnEditorAction;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.mine.FragmentPatientList;

public class PatientListActivity extends BaseActivity {

    @InjectView(R.id.edt_search_box)
    protected EditText mEdtSearch;
    /**
     * Created in initView and kept so later searches reach the same fragment instance.
     */
    private FragmentPatientList fragmentPatientList;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_list_patient);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.find_user);
        fragmentPatientList = FragmentPatientList.newInstance(1, "");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // replace removes whatever fragment already occupies fl_container before adding this one.
        trans.replace(R.id.fl_container, fragmentPatientList).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Copies the child's result code and data without calling finish, so this screen stays
        // open.
        setResult(resultCode, data);
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean handle = false;
        // Only the search action is handled; any other action returns false, leaving it to the
        // default editor handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                handle = true;
                String word = mEdtSearch.getText().toString().trim();
                // Blank or spaces-only input still returns true, but the keyboard stays up and no
                // search is run.
                if (!TextUtils.isEmpty(word)) {
                    DeviceHelper.hideSoftKeyboard(v);
                    fragmentPatientList.onSearch(word);
                }
        }
        return handle;
    }
}
