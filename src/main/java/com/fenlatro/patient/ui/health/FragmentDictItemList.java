/*
 * Offers a fixed, built-in list of text options from which the user picks one, with substring
 * search over it. The int argument set by newInstance selects the list: 2 runs
 * onLoadMedicinewayList and 1 runs onLoadFrequencyList. Each is a hard-coded set of strings
 * delivered in one go on the first page. Each loader also stores its list in allList, so onSearch
 * filters the complete set rather than whatever is currently shown. Tapping a row hands the chosen
 * string back to the calling activity as its result and closes that activity.
 */
package com.fenlatro.patient.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.manager.AppManager;
import com.fenlatro.patient.ui.adapter.CommonTextListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentDictItemList extends BaseRecyViewFragment {
    /**
     * Bundle key for the list kind. init reads the same key back into type, which is also passed
     * to CommonTextListAdapter.
     */
    public static final String ARGS_PARAM = "ARGS_TYPE";

    /**
     * List kind. Values 1 and 2 select a loader. It stays 0 when no arguments were set, and any
     * value other than 1 or 2 leaves onLoad with nothing to deliver.
     */
    private int type;

    /**
     * Full list from the last loader run, used as the search source. It is null until onLoad has
     * run for kind 1 or 2, and until then onSearch falls back to the adapter's current data.
     */
    private List<String> allList;

    public static FragmentDictItemList newInstance(int arg) {
        Log.d("Patient", "FragmentTxItemList-> newInstance: " + arg);
        Bundle args = new Bundle();
        args.putInt(ARGS_PARAM, arg);
        FragmentDictItemList fragment = new FragmentDictItemList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;

    }

    @Override
    protected void init() {
        super.init();
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt(ARGS_PARAM);
        }
    }

    @Override
    protected void setAdapter() {
        // Reads type, so init must have run before setAdapter.
        mAdapter = new CommonTextListAdapter(type);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum > 0) {
            // the whole list is loaded at once
            onSuccess(new ArrayList());
            return;
        }
        // For a kind other than 1 or 2, neither branch runs and onSuccess is never called for this
        // load.
        if (type == 2) {
            onLoadMedicinewayList();
        } else if (type == 1) {
            onLoadFrequencyList();
        }
    }

    /**
     * Builds the option list for kind 2 as a fixed-size Arrays.asList list, keeps that same list
     * in allList for searching, and delivers all of it.
     */
    private void onLoadMedicinewayList() {
        List<String> list = Arrays.asList("\u53e3\u670d", "\u5916\u6577", "\u808c\u8089\u6ce8\u5c04",
                "\u9759\u8109\u70b9\u6ef4", "\u96fe\u5316\u5438\u5165", "BD\u76ae\u4e0b\u6ce8\u5c04",
                "\u76ae\u4e0b\u6ce8\u5c04\u7528\u7b14", "\u80f0\u5c9b\u7d20\u6cf5", "\u80f0\u5c9b\u7d20\u7279\u5145",
                "\u5c0f\u58f6\u52a0\u836f", "\u76ae\u8bd5", "\u9759\u8109\u63a8\u6ce8", "\u70b9\u773c",
                "\u70b9\u53cc\u773c", "\u70b9\u5de6\u773c", "\u70b9\u53f3\u773c", "\u76ae\u4e0b\u6ce8\u5c04",
                "\u5916\u7528", "\u4ecb\u5165\u6cbb\u7597\u7528", "\u8180\u80f1\u51b2\u6d17", "\u6f31\u53e3\u7528",
                "\u5fae\u91cf\u6cf5", "\u704c\u80a0", "\u6c14\u9053\u6e7f\u5316", "\u542b\u670d",
                "\u76ae\u5185\u6ce8\u5c04", "\u9798\u5185\u6ce8\u5c04", "\u5176\u4ed6\u5185\u6ce8\u5c04",
                "\u8179\u8154\u5185\u6ce8\u5c04", "\u80f8\u8154\u5185\u6ce8\u5c04", "\u7a74\u4f4d\u6ce8\u5c04",
                "\u5fc3\u5185\u6ce8\u5c04", "\u9f3b\u8154\u55b7\u96fe", "\u542b\u6f31", "\u6e7f\u6577", "\u6d17\u6da4",
                "\u6ef4\u8033", "\u6ef4\u9f3b", "\u5438\u5165", "\u809b\u95e8\u585e\u5165", "\u9634\u9053\u7ed9\u836f",
                "\u8180\u80f1\u704c\u6ce8", "\u8d34\u6577", "\u52a8\u8109\u52a0\u538b\u6ce8\u5c04",
                "\u51b2\u7ba1\u7528", "\u767e\u7279\u6cf5", "\u6301\u7eed\u8180\u80f1\u51b2\u6d17",
                "\u8f6c\u51fa\u79d1\u5ba4\u5df2\u7528,\u7eed\u7528", "\u95e8\u8bca\u5df2\u7528,\u7eed\u7528",
                "\u6025\u8bca\u5df2\u7528,\u7eed\u7528", "\u68c0\u67e5\u65f6\u7528");
        allList = list;
        onSuccess(list);
    }

    /**
     * Follows the same pattern as onLoadMedicinewayList, for kind 1: the fixed strings become
     * allList and are delivered whole.
     */
    private void onLoadFrequencyList() {
        List<String> list = Arrays.asList("1\u6b21/\u65e5", "3\u6b21/\u65e5", "4\u6b21/\u65e5",
                "2\u6b21/\u65e5", "\u996d\u540e\u670d\u7528", "\u665a\u996d\u540e\u670d\u7528", "2-3\u6b21/\u65e5",
                "\u996d\u524d\u670d\u7528", "\u9694\u65e5\u4e00\u6b21", "\u4e24\u65e5\u4e00\u6b21", "\u4eca\u665a",
                "\u660e\u665a", "\u996d\u524d15\u5206\u949f", "\u65e9\u996d\u524d", "\u65e9\u996d\u540e",
                "\u5348\u996d\u524d", "\u5348\u996d\u540e", "\u665a\u996d\u524d", "\u665a\u996d\u540e", "\u996d\u95f4",
                "\u6bcf\u6668", "\u6bcf\u665a", "\u660e\u6668", "\u9002\u91cf", "\u75bc\u75db\u65f6",
                "\u5c31\u5bdd\u65f6", "\u591c\u95f4", "\u6025\u901f\u5730", "\u6162\u6162\u5730",
                "\u65e9\u996d\u524d10\u5206\u949f", "\u65e9\u996d\u540e10\u5206\u949f",
                "\u5348\u996d\u524d10\u5206\u949f", "\u5348\u996d\u540e10\u5206\u949f",
                "\u665a\u996d\u540e10\u5206\u949f", "\u665a\u996d\u524d10\u5206\u949f",
                "\u65e9\u996d\u524d30\u5206\u949f", "\u65e9\u996d\u540e30\u5206\u949f",
                "\u5348\u996d\u524d30\u5206\u949f", "\u5348\u996d\u540e30\u5206\u949f",
                "\u665a\u996d\u524d30\u5206\u949f", "\u665a\u996d\u540e30\u5206\u949f", "1\u5c0f\u65f6/\u65e5",
                "\u534a\u5c0f\u65f61\u6b21/\u6301\u7eed\u76d1\u6d4b", "1\u6b21/\u5468", "\u6301\u7eed24H",
                "\u7acb\u5373", "\u6301\u7eed2H", "\u6301\u7eed6H", "\u6301\u7eed8H", "\u6301\u7eed12H",
                "\u9700\u8981\u65f6\uff08\u7528\u4e00\u6b21\uff09", "1\u5c0f\u65f6/\u5468", "5\u6b21/\u65e5",
                "6\u6b21/\u65e5", "7\u6b21/\u65e5", "\u65e9\u996d\u95f4", "\u5348\u996d\u95f4", "\u665a\u996d\u95f4",
                "\u4e09\u6b21(1AM,3AM,5AM)", "\u6bcf8\u5c0f\u65f61\u6b21", "\u6bcf6\u5c0f\u65f61\u6b21",
                "\u6301\u7eed72\u5c0f\u65f6", "\u6bcf\u534a\u5c0f\u65f61\u6b21", "\u6bcf1\u5c0f\u65f61\u6b21",
                "\u6bcf2\u5c0f\u65f61\u6b21", "\u6bcf4\u5c0f\u65f61\u6b21", "\u6bcf6\u5c0f\u65f61\u6b21",
                "\u6bcf8\u5c0f\u65f61\u6b21", "\u6bcf10\u5c0f\u65f61\u6b21", "\u6bcf12\u5c0f\u65f61\u6b21",
                "2\u5c0f\u65f6/\u65e5", "3\u5c0f\u65f6/\u65e5", "4\u5c0f\u65f6/\u65e5", "5\u5c0f\u65f6/\u65e5",
                "6\u5c0f\u65f6/\u65e5", "7\u5c0f\u65f6/\u65e5", "8\u5c0f\u65f6/\u65e5", "9\u5c0f\u65f6/\u65e5",
                "10\u5c0f\u65f6/\u65e5", "11\u5c0f\u65f6/\u65e5", "12\u5c0f\u65f6/\u65e5", "13\u5c0f\u65f6/\u65e5",
                "14\u5c0f\u65f6/\u65e5", "15\u5c0f\u65f6/\u65e5", "16\u5c0f\u65f6/\u65e5", "17\u5c0f\u65f6/\u65e5",
                "18\u5c0f\u65f6/\u65e5", "19\u5c0f\u65f6/\u65e5", "20\u5c0f\u65f6/\u65e5", "21\u5c0f\u65f6/\u65e5",
                "22\u5c0f\u65f6/\u65e5", "23\u5c0f\u65f6/\u65e5", "24\u5c0f\u65f6/\u65e5", "1\u6b21/\u4e24\u5468",
                "1\u6b21/10\u5929");
        allList = list;
        onSuccess(list);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Once the fragment is detached, getActivity returns null and the tap is ignored.
        Activity aty = getActivity();
        if (aty != null) {
            String text = mAdapter.getItem(position);
            Intent intent = new Intent();
            // The chosen string goes back under the "data" extra with RESULT_OK, and AppManager
            // then closes the picker activity.
            intent.putExtra("data", text);
            aty.setResult(Activity.RESULT_OK, intent);
            AppManager.getAppManager().finishActivity(aty);
        }
    }

    /**
     * Filters with a plain, case-sensitive substring match, while an empty or null keyword reloads
     * the full list instead. For example, with allList ["ab", "bc", "cd"] and keyword "b",
     * filterList becomes ["ab", "bc"].
     */
    public void onSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            onRefresh();
        } else {
            // Searching from allList means each keyword filters the whole set, not the result of
            // the previous search.
            List<String> list = allList != null ? allList : getmAdapter().getData();
            List<String> filterList = new ArrayList<>();
            for (String item : list) {
                if (item.contains(keyword)) {
                    filterList.add(item);
                }
            }
            // Sets the refresh state before delivering, as a first-page load would, so the
            // filtered rows arrive through the same refresh path.
            mState = STATE_REFRESH;
            onSuccess(filterList);
        }
    }
}
