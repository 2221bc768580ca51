/*
 * Loads a paged list of patients from the server into a RecyclerView and opens a profile when a
 * row is tapped. init reads the type and pname arguments from newInstance, and these decide which
 * query fields genQueryParam adds. onLoad is the base class's paging hook: it rebuilds queryParam
 * and sends it through ApiService.getHosPatientUser. Results and errors go back to
 * BaseRecyViewFragment's onSuccess and onFail. queryParam is a single map kept across loads, so
 * keys such as keywords stay set until clearSearch removes them.
 */
package com.fenlatro.patient.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.PatUserList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.PatientListAdapter;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FragmentPatientList extends BaseRecyViewFragment {

    /**
     * Starts at 1 and is replaced in init by the "type" argument whenever arguments exist.
     */
    private int mType = 1;

    /**
     * The values go into the arguments Bundle, so Android restores them when it recreates the
     * fragment.
     */
    public static FragmentPatientList newInstance(int type, String pname) {
        FragmentPatientList f = new FragmentPatientList();
        Bundle b = new Bundle();
        b.putString("pname", pname);
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    /**
     * The same map is used for every request, and genQueryParam overwrites keys in it instead of
     * starting fresh. Any key a later call does not set (keywords, hosid, type, py) keeps its old
     * value.
     */
    private Map<String, Object> queryParam = new HashMap();
    private String pname;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        Bundle b = getArguments();
        if (b != null) {
            // getInt returns 0 when "type" is absent, which overrides the default of 1.
            mType = b.getInt("type");
            pname = b.getString("pname");
        }
    }

    @Override
    protected void setLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void setAdapter() {
        // The fragment registers itself as the adapter's item option click listener.
        mAdapter = new PatientListAdapter(R.layout.item_patient);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests the first page as soon as the base class has set up data.
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // The map must be built before the request reads it; the request always goes out even if
        // genQueryParam returned early.
        genQueryParam(pageNum, limit);
        onLoadHosPatientUser(queryParam);
    }

    private void genQueryParam(int pageNum, int limit) {
        User.UserEntity u = AppContext.context().getUser_2();
        // With no user, the map keeps whatever the previous load put in it.
        if (u == null) {
            return;
        }

        // The page size is sent as a string, so a limit of 20 becomes "20".
        queryParam.put("page_size", limit + "");
        // paging continues after the last loaded item when loading more
        if (mCurPage != 0 && mState == STATE_LOAD_MORE) {
            // The cursor is the id of the last item shown: the uid of a UserEntity or the hospital
            // patient id of a HosPatientEntity. For example, a last uid of 57 sends page_value_max
            // "57". Any other item class leaves the previous cursor in place.
            Object obj = mAdapter.getLastItem();
            if (obj != null) {
                if (User.UserEntity.class.equals(obj.getClass())) {
                    queryParam.put("page_value_max", ((User.UserEntity) obj).getUid() + "");
                } else if (HosPaitentList.HosPatientEntity.class.equals(obj.getClass())) {
                    queryParam.put("page_value_max", ((HosPaitentList.HosPatientEntity) obj).getHospitalPatientId() + "");
                }
            }

        } else {
            // On the first page or a refresh the cursor is the Integer 0, unlike the string values
            // used elsewhere.
            queryParam.put("page_value_max", 0);
        }
        // Type 33 sends no hospital filter at all. Every other type sends hosid, and 25, 32 and 34
        // also add a type code. For example, type 34 with pname "li" sends hosid, type "zy" and py
        // "li".
        if (mType != 33) {
            queryParam.put("hosid", u.getHosid() + "");
            if (mType == 25) {
                queryParam.put("type", "zy");
            } else if (mType == 32) {
                queryParam.put("type", "mz");
            } else if (mType == 34) {
                queryParam.put("type", "zy");
                queryParam.put("py", pname);
            }
        }
    }

    private void onLoadHosPatientUser(Map<String, Object> option) {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<PatUserList>> call = service.getHosPatientUser(option);
        // The callback runs asynchronously; a null body or null response_params is treated as an
        // empty page, not as a failure.
        call.enqueue(new RespHandler<PatUserList>() {
            @Override
            public void onSucceed(RespEntity<PatUserList> resp) {
                if (resp != null && resp.getResponse_params() != null) {
                    PatUserList list = resp.getResponse_params();
                    FragmentPatientList.this.onSuccess(list.getData());
                } else {
                    FragmentPatientList.this.onSuccess(new ArrayList());
                }

            }

            @Override
            public void onFailed(RespEntity<PatUserList> resp) {
                // The response's error message is passed to the base class's failure handling.
                FragmentPatientList.this.onFail(resp.getError_msg());
            }
        });
    }

    @Override
    protected void onSuccess(List d) {
        super.onSuccess(d);
    }

    @Override
    protected void onFail(String msg) {
        super.onFail(msg);
    }

    /**
     * The keyword stays in queryParam, so it applies to this reload and to every later page until
     * clearSearch runs.
     */
    public void onSearch(String keywords) {
        //搜索关键字
        queryParam.put("keywords", keywords);
        onRefresh();
    }

    public void clearSearch() {
        //清除搜索
        queryParam.remove("keywords");
        onRefresh();
    }

    @Override
    protected void onScrollChanged() {
        super.onScrollChanged();

        if (isScrollTop()) {
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // The adapter item is used as a UserEntity, and its uid selects the profile to open.
        User.UserEntity d = mAdapter.getItem(position);
        UserProfileActivity.startAty(getActivity(), d.getUid());
    }
}
