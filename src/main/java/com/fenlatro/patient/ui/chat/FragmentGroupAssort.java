/*
 * Shows the signed-in user's chat groups in an expandable list with two sections, groups the user
 * owns and groups they belong to, plus a local name search. initData fetches the groups, keeps the
 * full result in dataList and passes it to setListViewData, which rebuilds both sections and
 * expands them. A search filters dataList into a temporary list and redraws from that, and
 * emptying the box redraws from dataList again. Pull-to-refresh and EventBus event 768 both rerun
 * initData, and the adapter's refresh callback stops the spinner.
 */
package com.fenlatro.patient.ui.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.interf.OnRefreshDataListener;
import com.fenlatro.patient.manager.GroupDataManager;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.ui.adapter.GroupExpandableAdapter;
import com.fenlatro.patient.ui.base.BaseFragment;
import com.fenlatro.patient.ui.chat.custom.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class FragmentGroupAssort extends BaseFragment implements ExpandableListView.OnChildClickListener {

    @InjectView(R.id.id_swipe_ly)
    android.support.v4.widget.SwipeRefreshLayout swipeLayout;
    @InjectView(R.id.expandableListView)
    ExpandableListView mExpandableListView;
    @InjectView(R.id.iv_clear)
    ImageView mIvClear;
    @InjectView(R.id.edt_search_box)
    EditText mEdtSearch;

    /**
     * Created in initView; every other method that uses it assumes initView has already run.
     */
    GroupExpandableAdapter mAdapter;
    /**
     * Holds the last full server result; search results are built from it but never written back,
     * which lets an empty search box restore everything.
     */
    private List<JsonObject> dataList = new ArrayList<JsonObject>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_assort;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Must stay paired with the unregister in onDestroy; onRefreshData receives events only
        // while registered.
        EventBus.getDefault().register(this);

        mEdtSearch.setHint("群组名称");
        mAdapter = new GroupExpandableAdapter(getActivity());
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnChildClickListener(this);
        mAdapter.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String resp) {
                swipeLayout.setRefreshing(false);
            }
        });

        // A pull refetches everything; the spinner is turned off only through the adapter's
        // OnRefreshDataListener, never in this fragment's response handler.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a signed-in user no request is made, and dataList keeps what it had, which is
        // empty on the first load.
        if (null != AppContext.context().getUser_2()) {
            Subscriber<RespEntity<JsonObject>> subscribe = new RespSubscriber<JsonObject>() {
                @Override
                public void onSucceed(JsonObject value, String msg) {
                    // A null payload leaves the list on screen unchanged.
                    if (null != value) {
                        // Only the groups array of the response is read, and it replaces dataList
                        // wholesale.
                        JsonArray array = value.getAsJsonArray("groups");
                        dataList = JsonUtil.fromJson(array);
                        setListViewData(dataList);
                    }
                }
            };
            String ownerid = AppContext.context().getUser_2().getUid();
            GroupDataManager.newInstance(getActivity()).getMyGroupList(subscribe, ownerid);
        }
    }

    /**
     * Splits the given groups by comparing each one's owner with the current uid and gives the
     * adapter two section objects, each with name, count and list. Example: five groups, two of
     * them owned by the uid, give a first section with count 2 and a second with count 3. It is
     * called with either the full list or a search subset, and it does nothing when no user is
     * signed in.
     */
    private void setListViewData(List<JsonObject> objectList) {
        if (null != AppContext.context().getUser_2()) {
            String ownerid = AppContext.context().getUser_2().getUid();
            List<JsonObject> listData = new ArrayList<JsonObject>();
            JsonArray jsonArray = new JsonArray();
            JsonArray jsonArray2 = new JsonArray();
            for (JsonObject object : objectList) {
                String owner = JsonUtil.getString(object, "owner");
                // Calling equals on the uid means a group with no owner value simply goes to the
                // second section.
                if (ownerid.equals(owner)) {
                    jsonArray.add(object);
                } else {
                    jsonArray2.add(object);
                }
            }

            JsonObject object1 = new JsonObject();
            object1.addProperty("name", "我创建的群组");
            object1.addProperty("count", jsonArray.size());
            object1.add("list", jsonArray);

            JsonObject object2 = new JsonObject();
            object2.addProperty("name", "我加入的群组");
            object2.addProperty("count", jsonArray2.size());
            object2.add("list", jsonArray2);

            listData.add(object1);
            listData.add(object2);
            mAdapter.setmData(listData);
            // Every section is expanded after each rebuild, including an empty one, so results are
            // visible without a tap.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                mExpandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
        Object o = mAdapter.getChild(group, child);
        if (null != o) {
            JsonObject object = (JsonObject) o;
            String groupid = JsonUtil.getString(object, "groupId");
            String groupname = JsonUtil.getString(object, "name");
            String uuid = JsonUtil.getString(object, "uuid");
            ChatUtils.chat2(getActivity(), groupid, groupid, groupname, uuid, String.valueOf(0));
        }
        return true;
    }

    @OnTextChanged(R.id.edt_search_box)
    public void onEdtTextChange(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the icon's space, so the search box does not change
        // width.
        mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        // Emptying the box, by typing or through onClear, restores the full list; text that is not
        // empty filters nothing until the search action fires.
        if (TextUtils.isEmpty(s)) {
            setListViewData(dataList);
        }
    }

    @OnClick(R.id.iv_clear)
    public void onClear() {
        // Setting empty text fires onEdtTextChange, which hides the icon and redraws the full
        // list.
        mEdtSearch.setText("");
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean bool = false;
        // Only the keyboard's search action is consumed; every other action returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            bool = true;
            String key = mEdtSearch.getText().toString().trim();
            // A blank or whitespace-only key changes nothing but still consumes the search action.
            if (!TextUtils.isEmpty(key)) {
                DeviceHelper.hideSoftKeyboard(v);
                List<JsonObject> objectList = new ArrayList<JsonObject>();
                for (JsonObject object : dataList) {
                    String name = JsonUtil.getString(object, "name");
                    // Case-sensitive substring match on the group name: key "ab" keeps "xabc" but
                    // not "XAB".
                    if (name.contains(key)) {
                        objectList.add(object);
                    }
                }
                setListViewData(objectList);
            }
        }
        return bool;
    }


    /**
     * 刷新群列表
     */
    @Subscribe
    public void onRefreshData(MessageEvent messageEvent) {
        // Only code 768 triggers a reload; any other MessageEvent delivered here is ignored.
        if (messageEvent.message == 768) {
            initData();
        }
    }


    @Override
    public void onDestroy() {
        // Balances the register in initView, so the bus stops delivering to a destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
