package com.fenlatro.patient.ui.app;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.manager.GroupDataManager;
import com.fenlatro.patient.model.Menu;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.ask.AskListActivity;
import com.fenlatro.patient.ui.ask.DoctorProfileActivity;
import com.fenlatro.patient.ui.base.BaseFragment;
import com.fenlatro.patient.ui.base.BaseListAdapter;
import com.fenlatro.patient.ui.chat.HotGroupActivity;
import com.fenlatro.patient.ui.common.WebActivity;
import com.fenlatro.patient.ui.health.DiseaArchActivity;
import com.fenlatro.patient.ui.mine.MyDoctorsActivity;
import com.fenlatro.patient.ui.naire.NaireListActivity;
import com.fenlatro.patient.ui.plan.PlanTipsActivity;
import com.fenlatro.patient.ui.query.AppointmentMainActivity;
import com.fenlatro.patient.ui.query.LivelectureActivity;
import com.fenlatro.patient.ui.query.QueryMainActivity;
import com.fenlatro.patient.ui.topic.TopicActivity;
import com.fenlatro.patient.ui.visit.VisitMangeActivity;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentMenu extends BaseFragment implements AdapterView.OnItemClickListener {

    @InjectView(R.id.toolbar_title)
    TextView mTvTitle;

    @InjectView(R.id.rpv_view)
    RollPagerView mRollPageView;

    @InjectView(R.id.fl_container)
    GridView gridView;

    MyListAdapter mAdapter;
    TestLoopAdapter loopAdapter;

    private List<Menu> mData = new ArrayList<Menu>();

    public final  int GROUP_COUNT = 6;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setActionTitle();

        mAdapter = new MyListAdapter();
        gridView.setAdapter(mAdapter);

        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
        EventBus.getDefault().register(this);

        loopAdapter = new TestLoopAdapter(mRollPageView);
        mRollPageView.setAdapter(loopAdapter);
        mRollPageView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                JsonObject json = loopAdapter.getItem(position);
                String url = JsonUtil.getString(json, "url");
                int type = JsonUtil.getInt(json, "type");

                if (type == 0) {
                    // 0 跳转页面
                    if (!TextUtils.isEmpty(url))
                        WebActivity.startAty(getActivity(), url);
                } else if (type == 1) {
                    // 1 跳转医生信息
                    String duid = JsonUtil.getString(json, "duid");
                    DoctorProfileActivity.startAty(getActivity(), duid);
                }
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();

        mData.add(new Menu(R.string.menu_health, R.drawable.icon_menu_health));
        mData.add(new Menu(R.string.menu_visit, R.drawable.icon_menu_visit));
        mData.add(new Menu(R.string.menu_followup, R.drawable.icon_menu_plan));
        mData.add(new Menu(R.string.menu_asks, R.drawable.icon_menu_ask));
        mData.add(new Menu(R.string.menu_my_doctor, R.drawable.icon_menu_doctor));
        mData.add(new Menu(R.string.menu_topics,
                R.drawable.icon_menu_topic));
        mData.add(new Menu(R.string.menu_hotgroup,
                R.drawable.icon_menu_hot));
        mData.add(new Menu(R.string.menu_live, R.drawable.icon_menu_live));
        mData.add(new Menu(R.string.menu_service,
                R.drawable.icon_menu_search));

        mAdapter.addData(mData);

        updateGroupUnreadCount();

        ApiService service = RestClient.createService(ApiService.class);
        service.advertisementList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonArray>() {
                    @Override
                    public void onSucceed(JsonArray response, String message) {
                        if (mRollPageView == null) return;
                        JsonObject json = new JsonObject();
                        json.addProperty("resid", R.drawable.banner);

                        List<JsonObject> list = JsonUtil.fromJson(response);
                        if (list == null) {
                            list = new ArrayList<JsonObject>();
                            list.add(json);
                        } else {
                            list.add(0, json);
                        }

                        loopAdapter.addDate(list);
                        if (list.size() == 1)
                            mRollPageView.setPlayDelay(0);
                    }
                });
    }

    private void setActionTitle() {
        User.UserEntity user = AppContext.context().getUser_2();
        if (user != null) {
            mTvTitle.setText(R.string.app_name_home);
        } else {
            mTvTitle.setText(R.string.app_name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (mAdapter.getItem(position).getResName()) {
            case R.string.menu_topics:
                UIHelper.showAty(getActivity(), TopicActivity.class);
                break;
            case R.string.menu_hotgroup:
                UIHelper.showAtyIfLogged(getActivity(), HotGroupActivity.class);
                break;
            case R.string.menu_asks:
                UIHelper.showAtyIfLogged(getActivity(), AskListActivity.class);
                break;
            case R.string.menu_naire:
                UIHelper.showAtyIfLogged(getActivity(), NaireListActivity.class);
                break;
            case R.string.menu_service:
                UIHelper.showAty(getActivity(), QueryMainActivity.class);
                break;
            case R.string.menu_appointment:
                UIHelper.showAtyIfLogged(getActivity(), AppointmentMainActivity.class);
                break;
            case R.string.menu_visit:
                UIHelper.showAtyIfLogged(getActivity(), VisitMangeActivity.class);
                break;
            case R.string.menu_health:
                if (AppContext.context().checkIsLogin(getActivity())) {
                    User.UserEntity u = AppContext.context().getUser_2();
                    if (u != null)
                        DiseaArchActivity.startAty(getActivity(), u.getUid());
                }
                break;
            case R.string.menu_live:
                UIHelper.showAtyIfLogged(getActivity(), LivelectureActivity.class);
                break;
            case R.string.menu_followup:
                UIHelper.showAtyIfLogged(getActivity(), PlanTipsActivity.class);
                // the unread reminder (event 260) is shown on this tile
                view.findViewById(R.id.tv_unread_count).setVisibility(View.GONE);
                break;
            case R.string.menu_my_doctor:
                UIHelper.showAtyIfLogged(getActivity(), MyDoctorsActivity.class);
                break;
            case R.string.menu_knowledges:
                EventBus.getDefault().post(new MessageEvent(1281));
                break;
        }
    }

    private void updateGroupUnreadCount() {
        GroupDataManager.newInstance(getActivity()).getHotGroupIds(
                new DataCacheManager.IDataListener<String[]>() {
                    @Override
                    public void onResult(String[] ids) {
                        if (ids == null) return;

                        try {
                            int count = ConversationSqlManager.getInstance()
                                    .qureyUnreadCountBySessionId(ids);
                            // 获取群组会话未读
                            TextView mTvCount = (TextView)
                                    gridView.getChildAt(GROUP_COUNT)
                                    .findViewById(R.id.tv_unread_count);
                            mTvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                            mTvCount.setText(count > 0 ? String.valueOf(count) : "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Subscribe
    public void updateUnReadMsgCount(MessageEvent event) {
        if (event.message == 263) {
            updateGroupUnreadCount();
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.message == 260) { // 未读提醒
            gridView.getChildAt(2).findViewById(R.id.tv_unread_count)
                    .setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onTitleChangeEvent(MessageEvent event) {
        if (event.message == 264) {
            setActionTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateGroupUnreadCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class MyListAdapter extends BaseListAdapter<Menu> {
        @Override
        protected View getRealView(int position, View convertView,
                                   ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_menu, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.avatar_view);
            TextView tvName = (TextView) view.findViewById(R.id.tv_text);
            Menu group = getItem(position);
            imageView.setImageResource(group.getResIcon());
            tvName.setText(group.getResName());
            return view;
        }
    }

    private class TestLoopAdapter extends LoopPagerAdapter {
        private List<JsonObject> mDatas = new ArrayList<JsonObject>();

        public TestLoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_scroll_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

            JsonObject json = mDatas.get(position);
            int resId = JsonUtil.getInt(json, "resid");
            if (resId == 0) {
                ImageLoader.getInstance().displayImage(JsonUtil.getString(json, "img"), imageView);
            } else {
                imageView.setImageResource(resId);
            }
            return view;
        }

        @Override
        public int getRealCount() {
            return mDatas.size();
        }

        public void addDate(List<JsonObject> list) {
            mDatas.clear();
            mDatas.addAll(list);
            notifyDataSetChanged();
        }

        public JsonObject getItem(int position) {
            return mDatas.get(position);
        }
    }
}
