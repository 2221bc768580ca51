/*
 * Shows a paged list of red packet records in a RecyclerView. initView builds the adapter from the
 * user name and avatar that newInstance stores and onCreate reads, then asks RecordListPresenter
 * for the first page with this fragment as its RecordCallback. RecordScrollListener fetches
 * further pages as the end of the list comes into view, and SentRecordRetryClickListener repeats
 * the first load after an error. The fields page, offset, pageLength, pageCount and loading are
 * shared with those two listeners.
 */
package com.ralnebex.redpacketui.ui.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.RecordCallback;
import com.ralnebex.redpacketsdk.presenter.impl.RecordListPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.RecordAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.PageCountUtils;

import java.util.ArrayList;

/**
 * 记录列表
 */

public class SentRecordListFragment extends RPBaseFragment implements RecordCallback {

   RecordListPresenter presenter;
   RecordAdapter adapter;
   LinearLayoutManager layoutManager;

   /**
    * page counts the pages requested so far, starting at 1; offset is where the next request
    * starts. RecordScrollListener advances both, and each response's PageInfo resets offset.
    */
   int page = 1;
   int offset = 0;

   /**
    * pageLength starts at 12 and then follows each PageInfo; pageCount stays 0 until the first
    * refresh, which blocks scroll loads before that.
    */
   int pageLength = 12;
   int pageCount = 0;

   /**
    * True while a next-page request and its placeholder row are pending.
    */
   boolean loading;

   private String userName;
   private String userAvatar;

   @Override protected int getLayoutId() {
      return R.layout.rp_record_fragment;
   }

   @Override protected View getTargetView() {
      return getView().findViewById(R.id.target_layout);
   }

   @Override protected void initView(View view, Bundle savedInstanceState) {
      RecyclerView recordListView = (RecyclerView) view.findViewById(R.id.record_list);
      recordListView.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(context);

      adapter = new RecordAdapter(context, userName, userAvatar);
      recordListView.setLayoutManager(layoutManager);
      recordListView.addOnScrollListener(new RecordScrollListener(this));
      recordListView.setAdapter(adapter);

      presenter = new RecordListPresenter(context, this, 0);
      // The first load passes 20, as the retry does; scroll loads pass 30.
      presenter.loadListData(20, offset, pageLength);
      showLoading();
   }

   public static SentRecordListFragment newInstance(String currentUserName, String userAvatar) {
      SentRecordListFragment fragment = new SentRecordListFragment();
      Bundle bundle = new Bundle();
      bundle.putString("user_name", currentUserName);
      bundle.putString("user_avatar", userAvatar);
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         userName = getArguments().getString("user_name");
         userAvatar = getArguments().getString("user_avatar");
      }
   }

   @Override public void refreshListData(ArrayList<RedPacketInfo> moneyList, RedPacketInfo userInfo,
       PageInfo pageInfo) {
      hideLoading();
      if (getActivity() != null) {
         ((RPRecordActivity) getActivity()).hideProgress();
      }
      adapter.setHeaderInfo(userInfo);
      adapter.addData(moneyList);
      pageLength = pageInfo.length;
      offset = pageInfo.offset;
      // pageCount comes from the user's total record count via PageCountUtils, and the scroll
      // listener stops loading once page reaches it.
      pageCount = PageCountUtils.getInstance().getPageCount(userInfo.totalCount);
   }

   @Override public void addMoreListData(ArrayList<RedPacketInfo> moneyList, PageInfo pageInfo) {
      pageLength = pageInfo.length;
      offset = pageInfo.offset;
      // While a scroll load is pending, the last row is the placeholder that RecordScrollListener
      // added, so it is removed before the new rows are appended; loading is cleared either way.
      if (!loading) {
         adapter.addData(moneyList);
      } else {
         adapter.removeItem(adapter.getItemCount() - 1);
         adapter.addData(moneyList);
      }
      loading = false;
   }

   @Override public void onLoadError(String errorCode, String error) {
      hideLoading();
      if (getActivity() != null) {
         ((RPRecordActivity) getActivity()).hideProgress();
      }
      // Code "20" shows the retry view, plus a toast only when the message equals the no-network
      // string; other codes just toast any non-empty message.
      if (errorCode.equals(String.valueOf(20))) {
         showRetry(true, "", new SentRecordRetryClickListener(this));
         if (TextUtils.equals(getString(R.string.error_not_net_connect), error)) {
            showToast(error);
         }
      } else {
         if (!TextUtils.isEmpty(error)) {
            showToast(error);
         }
      }
   }
}
