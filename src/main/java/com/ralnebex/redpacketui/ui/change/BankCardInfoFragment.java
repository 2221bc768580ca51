/*
 * Collects the province, city and branch of the bank where a withdrawal card was opened, then
 * submits them with the card data. Each of the three text views opens a BankSearchFragment picker.
 * Its list comes from the cached list or, when that is empty, from BankCardInfoPresenter, which
 * calls back showProvinceList, showCityList or showBankBranchList. The picker reports the choice
 * through onBankSelected. Choices must be made in order: the city picker needs provinceCode and
 * the branch picker needs cityCode. The complete button hands the filled WithdrawInfo to
 * CompleteCardPresenter, whose finishAndRefresh closes the screen and tells the target fragment to
 * refresh.
 */
package com.ralnebex.redpacketui.ui.change;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.callback.BankInfoCallback;
import com.ralnebex.redpacketsdk.callback.CompleteCardCallBack;
import com.ralnebex.redpacketsdk.presenter.impl.BankCardInfoPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.CompleteCardPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.FastClickUtils;

import java.util.ArrayList;

public class BankCardInfoFragment extends RPBaseFragment implements View.OnClickListener,BankInfoCallback, CompleteCardCallBack,
    BankSearchFragment.BankSelectListener {

  /**
   * Bundle key under which newInstance stores the WithdrawInfo and initViews reads it back.
   */
  private static final String ARGS_WITHDRAW_INFO = "args_withdraw_info";

  private Button completeButton;
  private BankCardInfoPresenter presenter;
  private WithdrawInfo withdrawInfo;
  private WithdrawRefreshCallback refreshCallback;
  private TextView provinceNameView;
  private TextView cityNameView;
  private TextView bankNameView;
  /**
   * Codes of the current choices. onClick needs provinceCode before the city picker, cityCode
   * before the branch picker, and all three before submitting.
   */
  private String provinceCode;
  private String cityCode;
  private String branchCode;
  /**
   * Lists from the presenter, kept so a reopened picker needs no new request. An empty list counts
   * as "not loaded yet" in onClick's checks.
   */
  private ArrayList<BankInfo> provinces = new ArrayList<>();
  private ArrayList<BankInfo> cities = new ArrayList<>();
  private ArrayList<BankInfo> branches = new ArrayList<>();
  // 276 = province picker, 286 = city picker, 296 = branch picker
  private int pickerType = 0x00;
  /**
   * Prefix delivered with the branch list. When it is not empty, it is put in front of the shown
   * branch name on submit.
   */
  private String branchNamePrefix;

  /**
   * Puts the card into the arguments so it survives recreation of the fragment.
   */
  public static BankCardInfoFragment newInstance(WithdrawInfo info) {
    BankCardInfoFragment fragment = new BankCardInfoFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARGS_WITHDRAW_INFO, info);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.rp_fragment_complete_card_info;
  }

  @Override
  protected View findContentView() {
    return getView().findViewById(R.id.target_layout);
  }

  @Override
  protected void initViews(View view, Bundle savedInstanceState) {
    // The target fragment must implement WithdrawRefreshCallback. A target of another type fails
    // here with a clearer message.
    try {
      refreshCallback = (WithdrawRefreshCallback) getTargetFragment();
    } catch (ClassCastException e) {
      throw new ClassCastException("Calling Fragment must implement RefreshWithdrawCallback");
    }
    if (getArguments() != null) {
      withdrawInfo = getArguments().getParcelable(ARGS_WITHDRAW_INFO);
    }
    // This local bankNameView shows the card's bank. It hides the field of the same name, which is
    // the branch view and is assigned below through this.
    TextView bankNameView = view.findViewById(R.id.tv_add_bankcard_name);
    TextView bankCardView = view.findViewById(R.id.tv_add_bankcard_no);
    completeButton = view.findViewById(R.id.btn_complete_ok);
    provinceNameView = view.findViewById(R.id.tv_province_name);
    cityNameView = view.findViewById(R.id.tv_city_name);
    this.bankNameView = view.findViewById(R.id.tv_open_bank_name);

    // Needs the WithdrawInfo argument from newInstance; without arguments, withdrawInfo stays
    // null.
    bankNameView.setText(withdrawInfo.bankName);
    bankCardView.setText(withdrawInfo.cardNo);
    // Starts disabled; updateCompleteButtonState enables it once all three names show text.
    completeButton.setEnabled(false);
    completeButton.setOnClickListener(this);
    provinceNameView.setOnClickListener(this);
    cityNameView.setOnClickListener(this);
    this.bankNameView.setOnClickListener(this);
    presenter = new BankCardInfoPresenter(context, this);
  }

  /**
   * Only ever enables the button, never disables it. onClick therefore repeats the real checks on
   * the codes before submitting.
   */
  public void updateCompleteButtonState() {
    if (!completeButton.isEnabled()
        && !TextUtils.isEmpty(provinceNameView.getText().toString())
        && !TextUtils.isEmpty(cityNameView.getText().toString())
        && !TextUtils.isEmpty(bankNameView.getText().toString())) {
      completeButton.setEnabled(true);
    }
  }

  private void showPickerDialog(ArrayList<BankInfo> list) {
    // pickerType 0 means no picker was asked for yet. An empty list opens nothing, so an empty
    // load only hides the loading state.
    if (pickerType != 0x00 && list.size() > 0) {
      DialogFragment dialog = BankSearchFragment.newInstance(list, pickerType);
      // The target lets BankSearchFragment call onBankSelected on this fragment.
      dialog.setTargetFragment(this, 0);
      if (getActivity() != null) {
        FragmentManager manager = fragmentManagerOf(getActivity());
        dialog.show(manager, "dialog");
      }
    }
  }

  @Override
  public void finishAndRefresh() {
    hideLoading();
    getActivity().onBackPressed();
    refreshCallback.refreshWithdraw();
  }

  @Override
  public void onBankInfoError(String code, String msg) {
    hideLoading();
    showToast(msg);
  }

  @Override
  public void onError(String code, String msg) {
    hideLoading();
    showTip(msg);
  }

  @Override
  public void onBankSelected(BankInfo info, int type) {
    if (info != null) {
      if (type == 276) {
        provinceNameView.setText(info.province);
        if (!TextUtils.isEmpty(info.provinceNo)) {
          provinceCode = info.provinceNo;
        }
        if (cities != null && cities.size() > 0) {
          cities.clear();
        }
      } else if (type == 286) {
        cityNameView.setText(info.city);
        if (!TextUtils.isEmpty(info.cityNo)) {
          cityCode = info.cityNo;
        }
        if (branches != null && branches.size() > 0) {
          branches.clear();
        }
      } else if (type == 296) {
        bankNameView.setText(info.branchName);
        // Unlike the province and city codes, branchCode is taken even when empty, and onClick
        // then refuses to submit.
        branchCode = info.branchCode;
      }
      // checked once the picked name is shown
      updateCompleteButtonState();
    }
  }

  @Override
  public void showProvinceList(ArrayList<BankInfo> provinceList) {
    hideLoading();
    // Kept so that reopening the picker shows the list without a new request.
    provinces = provinceList;
    showPickerDialog(provinceList);
  }

  @Override
  public void showCityList(ArrayList<BankInfo> cityList) {
    hideLoading();
    cities = cityList;
    showPickerDialog(cityList);
  }

  @Override
  public void showBankBranchList(ArrayList<BankInfo> branchList, String prefix) {
    hideLoading();
    branches = branchList;
    this.branchNamePrefix = prefix;
    showPickerDialog(branchList);
  }

  @Override
  public void onClick(View v) {
    // Taps close together are ignored, so a double tap cannot send two requests or open two
    // pickers.
    if (!FastClickUtils.isFastClick()) {
      int id = v.getId();
      if (id == R.id.btn_complete_ok) {
        // The checks run in level order, so the message names the first missing choice.
        if (provinces.size() == 0 || TextUtils.isEmpty(provinceCode)) {
          showToast(context.getString(R.string.choose_province_plz));
        } else if (cities.size() == 0  || TextUtils.isEmpty(cityCode)) {
          showToast(context.getString(R.string.choose_city_plz));
        } else if (branches.size() == 0 || TextUtils.isEmpty(branchCode)) {
          showTip(context.getString(R.string.choose_bank_branch_name_plz));
        } else {
          // Writes the shown names into WithdrawInfo before sending. The loading indicator stays
          // until finishAndRefresh or onError hides it.
          withdrawInfo.province = provinceNameView.getText().toString();
          withdrawInfo.city = cityNameView.getText().toString();
          if (!TextUtils.isEmpty(branchNamePrefix)) {
            withdrawInfo.branchName = branchNamePrefix +
                bankNameView.getText().toString();
          } else {
            withdrawInfo.branchName = bankNameView.getText().toString();
          }
          withdrawInfo.branchCode = branchCode;
          CompleteCardPresenter completePresenter = new CompleteCardPresenter(getActivity(), this);
          completePresenter.completeCardInfo(withdrawInfo);
          showLoading();
        }
      }
      if (id == R.id.tv_province_name) {
        // pickerType is set before loading, so the picker opened by the callback knows which level
        // it shows.
        pickerType = 276;
        if (provinces.size() > 0) {
          showProvinceList(provinces);
        } else {
          presenter.loadBankProvince(pickerType);
          showLoading();
        }
      }
      if (id == R.id.tv_city_name) {
        pickerType = 286;
        // A city can only be chosen after a province list was loaded and a province code chosen.
        if (provinces.size() == 0 || TextUtils.isEmpty(provinceCode)) {
          showToast(context.getString(R.string.choose_province_plz));
        } else if (cities.size() > 0) {
          showCityList(cities);
        } else {
          presenter.loadBankCity(provinceCode, pickerType);
          showLoading();
        }
      }
      if (id == R.id.tv_open_bank_name) {
        pickerType = 296;
        if (provinces.size() == 0 || TextUtils.isEmpty(provinceCode)) {
          showToast(context.getString(R.string.choose_province_plz));
        } else if (cities.size() == 0 || TextUtils.isEmpty(cityCode)) {
          showToast(context.getString(R.string.choose_city_plz));
        } else if (branches.size() > 0) {
          showBankBranchList(branches, branchNamePrefix);
        } else {
          // Branches are looked up by city code together with the card's bank number and name.
          presenter.loadBankBranch(cityCode, withdrawInfo.bankNo, withdrawInfo.bankName,
                  pickerType);
          showLoading();
        }
      }
    }
  }

  /**
   * Implemented by the fragment that opened this screen; initViews fails if the target is of
   * another type.
   */
  public interface WithdrawRefreshCallback {

    void refreshWithdraw();
  }
}
