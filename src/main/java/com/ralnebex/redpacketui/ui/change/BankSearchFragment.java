/*
 * Shows a dialog list of BankInfo items passed in through the arguments and hands the tapped item
 * back to the target fragment. newInstance stores the list and an event tag in the arguments, and
 * onCreate reads them back and resolves the target fragment as the BankSelectListener. initView,
 * which runs afterwards, uses the tag to pick the title and the adapter mode. When the tag is 296
 * it also shows a search field with a BranchSearchWatcher. A tap passes the adapter's item and the
 * tag to the callback and then dismisses the dialog.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.BankCityAdapter;
import com.ralnebex.redpacketui.callback.RecyclerItemClickListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;

public class BankSearchFragment extends BaseDialogFragment implements RecyclerItemClickListener.OnItemClickListener {
    /**
     * Package-visible, and set in onCreate to the same list reference as bankList.
     */
    ArrayList<BankInfo> fullBankList;
    ArrayList<BankInfo> bankList;
    ArrayList<BankInfo> branchList;
    BankCityAdapter cityAdapter;
    private BankSelectListener targetCallback;
    private int bankType;
    private EditText searchEdit;

    /**
     * The bundle keys written here must match the ones onCreate reads. The caller must also set a
     * target fragment that implements BankSelectListener, otherwise onCreate throws a
     * ClassCastException.
     */
    public static BankSearchFragment newInstance(ArrayList<BankInfo> banks, int eventTag) {
        BankSearchFragment fragment = new BankSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bank_info_list", banks);
        bundle.putInt("event_tag", eventTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs searchEdit to be assigned already, so it is called only from the tag-296 branch of
     * initView.
     */
    public void bindSearchWatcher() {
        searchEdit.addTextChangedListener(new BranchSearchWatcher(this));
    }

    @Override
    public void onItemClick(View view, int position) {
        // searchEdit is only assigned for tag 296 and stays null for the other tags, so the
        // keyboard is hidden only in that case.
        if (bankType == 296) {
            hideSoftKeyboard(searchEdit);
        }
        // The item comes from the adapter's current data, so the position matches whatever list
        // was last set on the adapter. It is not necessarily bankList.
        targetCallback.onBankSelected((BankInfo) cityAdapter.getData().get(position), bankType);
        this.dismiss();
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        RPTitleBar titleBar = (RPTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setSubTitleVisibility(View.GONE);
        // These are three independent checks, so a tag other than 276, 286 or 296 leaves the title
        // bar's title unchanged.
        if (bankType == 276) {
            titleBar.setTitle(activity.getString(R.string.choose_province_title));
        }
        if (bankType == 286) {
            titleBar.setTitle(activity.getString(R.string.choose_city_title));
        }
        if (bankType == 296) {
            titleBar.setTitle(activity.getString(R.string.choose_bank_branch_title));
            branchList = new ArrayList<BankInfo>();
            searchEdit = (EditText) view.findViewById(R.id.ed_search);
            searchEdit.setVisibility(View.VISIBLE);
            bindSearchWatcher();
        }
        RecyclerView cityList = (RecyclerView) view.findViewById(R.id.bank_city_list);
        cityList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        cityList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // The adapter also gets the tag, so list rows follow the same mode as the title.
        cityAdapter = new BankCityAdapter(bankType);
        cityList.setAdapter(cityAdapter);
        cityAdapter.setData(bankList);
        cityList.addOnItemTouchListener(new RecyclerItemClickListener(activity, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target fragment of another type raises ClassCastException here, which is rethrown
            // with a fixed message.
            targetCallback = (BankSelectListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement OnItemClickListener");
        }
        // This assumes the fragment was built through newInstance, because getArguments must hold
        // both keys.
        bankType = getArguments().getInt("event_tag");
        bankList = getArguments().getParcelableArrayList("bank_info_list");
        fullBankList = bankList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_bank_city_list_dialog;
    }

    /**
     * Returns true and shows a toast only when the whole input equals one of seven fixed terms.
     * Because equals is an exact match, longer input that contains a term returns false.
     * branchName must not be null, since equals is called on it.
     */
    public boolean isGenericBankName(String branchName) {
        boolean generic = false;
        if (branchName.equals("支行") || branchName.equals("分行") || branchName.equals("交通") || branchName.equals("工商") || branchName.equals("农业") || branchName.equals("建设") || branchName.equals("华夏")) {
            showToast("请输入具体的信息");
            generic = true;
        }
        return generic;
    }

    public interface BankSelectListener {
        /**
         * Pass the selected bank information to target fragment
         *
         * @param bankInfo the selected item
         * @param type     the event tag of the list
         */
        void onBankSelected(BankInfo bankInfo, int type);
    }
}
