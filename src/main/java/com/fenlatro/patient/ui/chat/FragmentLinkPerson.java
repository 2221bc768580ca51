/*
 * Shows the user's contacts in an expandable list with two sections, doctor contacts and all
 * others, and filters them by name locally. initData requests the whole contact list, keeps it in
 * dataList as the unfiltered copy, and setListViewData splits it on linktype into the two
 * sections. Tapping a contact opens DoctorProfileActivity or UserProfileActivity, using an id from
 * the contact's platform object. The list reloads on a pull, on return from PatientListActivity
 * and on EventBus event 768.
 */
package com.fenlatro.patient.ui.chat;

import android.content.Intent;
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
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.ContactExpandableAdapter;
import com.fenlatro.patient.ui.ask.DoctorProfileActivity;
import com.fenlatro.patient.ui.base.BaseFragment;
import com.fenlatro.patient.ui.mine.UserProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentLinkPerson extends BaseFragment implements ExpandableListView.OnChildClickListener {

    @InjectView(R.id.id_swipe_ly)
    android.support.v4.widget.SwipeRefreshLayout swipeLayout;
    @InjectView(R.id.expandableListView)
    ExpandableListView mExpandableListView;
    @InjectView(R.id.iv_clear)
    ImageView mIvClear;
    @InjectView(R.id.edt_search_box)
    EditText mEdtSearch;

    /**
     * Created in initView; the data and click methods rely on it existing.
     */
    ContactExpandableAdapter mAdapter;
    /**
     * Full contact list from the last successful load; searches read it but never modify it.
     */
    private List<JsonObject> dataList = new ArrayList<JsonObject>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_link_person;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mEdtSearch.setHint("医生/患友姓名");
        mAdapter = new ContactExpandableAdapter(getActivity());
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnChildClickListener(this);
        mAdapter.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String resp) {
                swipeLayout.setRefreshing(false);
            }
        });

        // The spinner stops through the adapter's refresh callback, not in the response handler
        // here.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Request code 1 is passed, and onActivityResult reloads when the user returns.
        view.findViewById(R.id.tv_find_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), PatientListActivity.class), 1);
            }
        });
    }

    /**
     * 找患友回来: 刷新联系人 (在用户首页添加的患友)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for any request code and any result, including a cancelled one.
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // With no signed-in user no request is sent and the current list stays.
        if (null != AppContext.context().getUser_2()) {
            String uid = AppContext.context().getUser_2().getUid();
            Subscriber<RespEntity<JsonObject>> subscribe = new RespSubscriber<JsonObject>() {
                @Override
                public void onSucceed(JsonObject value, String msg) {
                    if (null != value) {
                        // Contacts are read from the data array and replace dataList entirely.
                        JsonArray array = value.getAsJsonArray("data");
                        dataList = JsonUtil.fromJson(array);
                        setListViewData(dataList);
                    }
                }
            };
            Map<String, String> params = new HashMap<String, String>();
            // A page size of 9999 fetches everything in one response, which is why the search
            // filters only locally; utype is always 1.
            params.put("page_size", "9999");
            params.put("uid", uid + "");
            params.put("utype", "1");
            final ApiService service = RestClient.createService(ApiService.class);
            // The request runs on the IO scheduler, and results are delivered on the main thread
            // because setListViewData touches the adapter and the list view.
            service.getLinkPersonList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscribe);
        }
    }

    /**
     * Unlike the group screen, this split needs no signed-in user. Example: three contacts whose
     * linktype is the doctor literal, some other value and missing give a first section with count
     * 1 and a second with count 2, because anything not exactly equal to the literal goes to the
     * second section.
     */
    private void setListViewData(List<JsonObject> objectList) {
            List<JsonObject> listData = new ArrayList<JsonObject>();
            JsonArray jsonArray = new JsonArray();
            JsonArray jsonArray2 = new JsonArray();
            for (JsonObject object : objectList) {
                String type = JsonUtil.getString(object, "linktype");
                // With the literal on the left, a missing linktype cannot throw here.
                if ("医生".equals(type)) {
                    jsonArray.add(object);
                } else {
                    jsonArray2.add(object);
                }
            }

            JsonObject doctorObject = new JsonObject();
            doctorObject.addProperty("name", "医生");
            doctorObject.addProperty("count", jsonArray.size());
            doctorObject.add("list", jsonArray);

            JsonObject patientObject = new JsonObject();
            patientObject.addProperty("name", "患友");
            patientObject.addProperty("count", jsonArray2.size());
            patientObject.add("list", jsonArray2);

            listData.add(doctorObject);
            listData.add(patientObject);
            mAdapter.setmData(listData);
            // Both sections are re-expanded after every rebuild, so filtered results show without
            // a tap.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                mExpandableListView.expandGroup(i);
            }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
        Object o = mAdapter.getChild(group, child);
        if (null != o) {
            JsonObject object = (JsonObject) o;
            JsonObject platform = null;
            if (object.has("platform")) {
                platform = object.getAsJsonObject("platform");
            }
            String type = JsonUtil.getString(object, "linktype");
            if ("医生".equals(type)) {
                DoctorProfileActivity.startAty(getActivity(), JsonUtil.getString(platform, "duid"));
            } else {
                UserProfileActivity.startAty(getActivity(), JsonUtil.getString(platform, "uid"));
            }
        }
        return true;
    }

    @OnTextChanged(R.id.edt_search_box)
    public void onEdtTextChange(CharSequence s, int start, int before, int count) {
        // The clear icon keeps its layout space while hidden, so the box does not resize as text
        // appears.
        mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        // An empty box restores the full list; typed text filters only when the search action
        // fires.
        if (TextUtils.isEmpty(s)) {
            setListViewData(dataList);
        }
    }

    @OnClick(R.id.iv_clear)
    public void onClear() {
        // Triggers onEdtTextChange with empty text, which hides the icon and redraws from
        // dataList.
        mEdtSearch.setText("");
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean bool = false;
        // Other editor actions return false and are left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            bool = true;
            String key = mEdtSearch.getText().toString().trim();
            // A whitespace-only key is trimmed to empty and changes nothing, though the action is
            // still consumed.
            if (!TextUtils.isEmpty(key)) {
                DeviceHelper.hideSoftKeyboard(v);
                List<JsonObject> objectList = new ArrayList<JsonObject>();
                for (JsonObject object : dataList) {
                    String name = JsonUtil.getString(object, "name");
                    // Case-sensitive substring match on the contact's name, so key "Li" matches
                    // "Lia" but not "li".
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
     * 刷新联系人列表
     */
    @Subscribe
    public void onRefreshData(MessageEvent messageEvent) {
        // Any other message code is ignored; only 768 reloads contacts from the server.
        if (messageEvent.message == 768) {
            initData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
