/*
 * Paged list fragment. onRefresh loads page 0, and scrolling to the bottom loads the next page.
 * Subclasses fetch the data in onLoad and report back through onSuccess or onFail. mState records
 * whether a refresh or a load-more is in flight, mCurPage holds the last page requested, and
 * hasMore says whether the last page came back full. Results go to the subclass's mAdapter, to an
 * empty tip, and to the optional refresh listener.
 */
package com.fenlatro.patient.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.interf.OnRefreshDataListener;

import java.util.List;

/**
 * 列表Fragment基类：分页加载、刷新与加载更多
 */
public abstract class BaseRecyViewFragment extends BaseFragment implements OnListItemClickListener {
    protected static final int STATE_REFRESH = 1;
    protected static final int STATE_LOAD_MORE = 2;
    protected static final int PAGE_LIMIT = 20;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected BaseRecyViewAdapter mAdapter;
    protected int mState = STATE_REFRESH;
    protected int mCurPage;
    private boolean hasMore;
    private OnRefreshDataListener refreshDataListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The layout manager and adapter are set here because recyclerView has already been
        // injected by this point.
        setLayoutManager();
        setAdapter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                onScrollChanged();
                // Loads more only when scrolling down, more pages exist, no load-more is pending,
                // and the list cannot scroll any further. The pending check stops repeated
                // requests for the same page.
                if (dy > 0 && hasMore && mState != STATE_LOAD_MORE && !rv.canScrollVertically(1)) {
                    mState = STATE_LOAD_MORE;
                    // The page number is raised before the request. For example, after a refresh
                    // of page 0, the first load-more asks for page 1.
                    onLoad(++mCurPage, PAGE_LIMIT);
                }
            }
        });
    }

    protected void setLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    protected abstract void setAdapter();

    protected void onLoad(int pageNum, int limit) {
    }

    public void onRefresh() {
        mState = STATE_REFRESH;
        // A refresh restarts paging at 0, and its result replaces the adapter's data instead of
        // appending to it.
        mCurPage = 0;
        onLoad(mCurPage, PAGE_LIMIT);
    }

    protected void onSuccess(List data) {
        if (mState == STATE_LOAD_MORE) {
            if (data != null) {
                mAdapter.addData(data);
            }
        } else {
            mAdapter.setData(data);
        }
        // With PAGE_LIMIT at 20, a page of 20 items allows another load. A page of 7 items, or
        // null, stops further load-more.
        hasMore = data != null && data.size() >= PAGE_LIMIT;
        // The value 0 matches neither state, which marks that nothing is in flight.
        mState = 0;
        showEmptyTip(mAdapter.getItemCount() == 0 ? "暂无数据" : null);
        if (refreshDataListener != null) {
            refreshDataListener.onRefreshComplete(null);
        }
    }

    protected void onFail(String msg) {
        // A failed load-more keeps the items already loaded. A failed refresh clears the list and
        // shows the message.
        if (mState != STATE_LOAD_MORE) {
            mAdapter.setData(null);
            showEmptyTip(msg);
        }
        // Automatic load-more stays off until the next successful full page.
        hasMore = false;
        mState = 0;
        if (refreshDataListener != null) {
            refreshDataListener.onRefreshComplete(msg);
        }
    }

    private void showEmptyTip(String msg) {
        View root = getView();
        // getView is null when no view exists, and then the tip is skipped.
        TextView tip = root == null ? null : (TextView) root.findViewById(R.id.tv_empty_tip);
        if (tip != null) {
            tip.setText(msg);
            tip.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        }
    }

    protected void onScrollChanged() {
    }

    public boolean isScrollTop() {
        // A missing recyclerView is treated as being at the top.
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    public void setRefreshDataListener(OnRefreshDataListener listener) {
        this.refreshDataListener = listener;
    }

    public BaseRecyViewAdapter getmAdapter() {
        return mAdapter;
    }
}
