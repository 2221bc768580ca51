/*
 * Shows a paged list of records in a RecyclerView. initView requests the first page at offset 0.
 * refreshListData fills the header and first rows and computes totalPages from the header's total
 * count. LoadMoreScrollListener reads and changes pageNo, offset and isLoading directly and
 * appends a footer, and addMoreListData appends each further page. Load errors with code 20 show a
 * retry view, whose RetryClickListener reloads using the current offset and page size.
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

public class RecordListFragment extends RPBaseFragment implements RecordCallback {
    private String userName;
    private String userAvatar;
    RecordListPresenter presenter;
    LinearLayoutManager layoutManager;
    RecordAdapter adapter;
    /**
     * True from when LoadMoreScrollListener appends the footer row until addMoreListData replaces
     * that row with data.
     */
    boolean isLoading;

    /**
     * Starts at 1 because initView loads the first page. Scrolling loads more only while pageNo <
     * totalPages.
     */
    int pageNo = 1;
    int offset = 0;
    int pageSize = 12;
    /**
     * Stays 0 until refreshListData runs, so no further page is requested before the first result
     * arrives.
     */
    int totalPages = 0;

    public static RecordListFragment newInstance(String name, String imageUrl) {
        RecordListFragment fragment = new RecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_name", name);
        bundle.putString("user_avatar", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        RecyclerView recordList = (RecyclerView) view.findViewById(R.id.record_list);
        recordList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext);
        adapter = new RecordAdapter(mContext, userName, userAvatar);
        recordList.setLayoutManager(layoutManager);
        recordList.addOnScrollListener(new LoadMoreScrollListener(this));
        recordList.setAdapter(adapter);
        // The first load uses 20 as its first argument, the same value RetryClickListener passes.
        // LoadMoreScrollListener passes 30.
        presenter = new RecordListPresenter(mContext, this, 1);
        presenter.loadListData(20, offset, pageSize);
        showLoading();
    }

    @Override
    public void addMoreListData(ArrayList<RedPacketInfo> moreData, PageInfo pageInfo) {
        // The server's paging values replace the local ones, including the offset
        // LoadMoreScrollListener just advanced.
        pageSize = pageInfo.length;
        offset = pageInfo.offset;
        if (!isLoading) {
            adapter.addData(moreData);
        } else if (isLoading) {
            // The last item is the footer row added by LoadMoreScrollListener. It is removed
            // before the new page is appended.
            adapter.removeItem(adapter.getItemCount() - 1);
            adapter.addData(moreData);
        }
        isLoading = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_record_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userName = getArguments().getString("user_name");
            userAvatar = getArguments().getString("user_avatar");
        }
    }

    @Override
    public void onLoadError(String errorCode, String errorMsg) {
        hideLoading();
        // The host activity must be an RPRecordActivity, as the cast requires.
        if (getActivity() != null) {
            ((RPRecordActivity) getActivity()).hideProgress();
        }
        // The error code is compared as text, so "20" matches. It shows the retry view and adds a
        // toast only when the message equals the no-network string. Any other code toasts a
        // non-empty message.
        if (errorCode.equals(String.valueOf(20))) {
            showErrorView(true, "", new RetryClickListener(this));
            if (TextUtils.equals(getString(R.string.error_not_net_connect), errorMsg)) {
                showToast(errorMsg);
            }
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            }
        }
    }

    @Override
    public void refreshListData(ArrayList<RedPacketInfo> data, RedPacketInfo headerData, PageInfo pageInfo) {
        hideLoading();
        if (getActivity() != null) {
            ((RPRecordActivity) getActivity()).hideProgress();
        }
        // Header first, then rows. headerData is used again below, so this callback needs a
        // non-null header.
        adapter.setHeaderInfo(headerData);
        adapter.addData(data);
        pageSize = pageInfo.length;
        offset = pageInfo.offset;
        // PageCountUtils turns the header's totalCount into a page count. That count limits how
        // far LoadMoreScrollListener pages.
        totalPages = PageCountUtils.getInstance().getPageCount(headerData.totalCount);
    }
}
