/*
 * Shows the topics of one topic bar whose id and name arrive as the intent extras written by
 * startAty. The list itself is a FragmentTopicList placed in the container. A pull-to-refresh
 * frame around it forwards refreshes to that fragment and closes its header when the fragment
 * reports completion. The publish button opens PubTopicActivity for a result, and a successful
 * return refreshes the list. A popup menu can be filled with topic bar names fetched from the
 * network.
 */
package com.fenlatro.patient.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnRefreshDataListener;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.TopicBarList;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import retrofit2.Call;

public class TopicListActivity extends BaseActivity {

    private int mType = 1;

    @InjectView(R.id.toolbar_title)
    protected TextView mTvToolbar;

    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    @InjectView(R.id.fl_container)
    protected FrameLayout frameLayout;

    @InjectView(R.id.img_menu)
    protected View viewMenu;

    private PopupMenu mPopup;
    private List<TopicBarList.TopicbarsEntity> mTopicBarList;

    private FragmentTopicList fragmentTopicList;

    private String topicBarName;
    private String topicBarId;

    /**
     * The extra keys "topicbarid" and "topicbarname" must match the keys read in initData and
     * initView.
     */
    public static void startAty(Context c, String topicBarId, String topicBarName) {
        Intent intent = new Intent(c, TopicListActivity.class);
        intent.putExtra("topicbarid", topicBarId);
        intent.putExtra("topicbarname", topicBarName);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_topics);
    }

    @Override
    protected void initView() {
        topicBarName = getIntent().getStringExtra("topicbarname");
        // The title is the bar name followed by the word for topic; a missing extra gives the text
        // null before that suffix.
        setActionBar(topicBarName + "话题");
        initPRefreshView();
    }

    private void initPRefreshView() {
        // 下拉刷新：仅当列表滚动到顶部时允许下拉，刷新交给列表fragment处理
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the fragment says its list is scrolled to the top, which
                // depends on fragmentTopicList already being set by initData.
                return fragmentTopicList.isScrollTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The fragment refresh runs 500 ms later on the frame's message queue. The header
                // stays in its refreshing state until the listener set in initData calls
                // refreshComplete.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //通知列表刷新操作
                        fragmentTopicList.onRefresh();
                    }
                }, 500);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        topicBarId = getIntent().getStringExtra("topicbarid");
        fragmentTopicList = FragmentTopicList.newInstance(130, topicBarId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // replace drops anything already in fl_container. commit only schedules the transaction,
        // so the fragment is not attached yet when this method returns.
        trans.replace(R.id.fl_container, fragmentTopicList);
        trans.commit();

        // Closes the pull header after every refresh the fragment finishes, whether it was started
        // by a pull or by onActivityResult; the message is ignored.
        fragmentTopicList.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String msg) {
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * Fetches the topic bars asynchronously. When the response and its params are non-null, the
     * result replaces mTopicBarList and the menu is filled. A failure leaves the earlier list in
     * place.
     */
    private void onLoadTopicBarList() {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<TopicBarList>> call = service.getTopicBarList();
        call.enqueue(new RespHandler<TopicBarList>() {
            @Override
            public void onSucceed(RespEntity<TopicBarList> resp) {
                if (resp != null && resp.getResponse_params() != null) {
                    mTopicBarList = resp.getResponse_params().getTopicbars();
                    setTopicBarListView();
                }
            }

            @Override
            public void onFailed(RespEntity<TopicBarList> resp) {

            }
        });
    }

    private void setTopicBarListView() {
        if (mPopup == null) {
            // Created once, anchored to the menu icon, and reused on later calls.
            mPopup = new PopupMenu(this, viewMenu);
        }
        Menu menu = mPopup.getMenu();
        if (mTopicBarList != null) {
            for (int i = 0; i < mTopicBarList.size(); i++) {
                TopicBarList.TopicbarsEntity tBar = mTopicBarList.get(i);
                // Each item id is the bar's index in mTopicBarList, so a chosen item id i maps
                // back to mTopicBarList.get(i).
                menu.add(Menu.NONE, i, Menu.NONE, tBar.getTopicbarname());
            }
        }
    }

    @OnClick(R.id.img_pub)
    protected void onPub() {
        // Nothing happens when no bar id was passed in.
        if (!TextUtils.isEmpty(topicBarId)) {
            //跳转到发表话题
            Intent intent = new Intent(this, PubTopicActivity.class);
            intent.putExtra("barid", topicBarId);
            intent.putExtra("barname", topicBarName);
            // Request code 38 must match the check in onActivityResult.
            startActivityForResult(intent, 38);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a topic was published: show it
        if (requestCode == 38 && resultCode == RESULT_OK) {
            // This refresh also ends in refreshComplete through the fragment's listener.
            fragmentTopicList.onRefresh();
        }
    }
}
