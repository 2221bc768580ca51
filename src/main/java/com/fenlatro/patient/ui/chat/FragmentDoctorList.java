/*
 * Shows a paged doctor list in a recycler view, loaded in one of two modes picked by the "type"
 * argument: the current user's own doctors, or a general list queried with the shared queryMap.
 * Filter, search and keyword methods edit queryMap, and most of them then call onRefresh to
 * reload. Both request paths report to the base class through onSuccess or onFail. Tapping a
 * doctor either returns it to a DoctorListActivity opened with request code 7 or opens that
 * doctor's profile.
 */
package com.fenlatro.patient.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.manager.AppManager;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.DoctorListAdapter;
import com.fenlatro.patient.ui.ask.DoctorProfileActivity;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FragmentDoctorList extends BaseRecyViewFragment {

    /**
     * Any other type selects the general queried list, including the default 0 when no arguments
     * were set.
     */
    public static final int TP_MY_DOCTOR_LIST = 1;

    @InjectView(R.id.fl_container)
    protected FrameLayout mFrameLayout;

    /**
     * Entries stay in this map across loads until they are removed, so a filter or keyword that is
     * set once applies to every later page and refresh.
     */
    private Map<String, Object> queryMap = new HashMap<>();

    private int mType;

    /**
     * The type travels in the fragment arguments and is read back in initData.
     */
    public static FragmentDoctorList newInstance(int tp) {
        Bundle b = new Bundle();
        b.putInt("type", tp);
        FragmentDoctorList frag = new FragmentDoctorList();
        frag.setArguments(b);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new DoctorListAdapter();
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle b = getArguments();
        if (b != null) {
            mType = b.getInt("type");
        }
        // mType must be set before this first load, because onLoad branches on it.
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        Log.d("FragmentDoctorList", new Gson().toJson(queryMap));
        // The own-doctor request ignores pageNum, limit and queryMap and sends only the user id
        // and a fixed relationaltype.
        if (mType == TP_MY_DOCTOR_LIST) {
            onLoadMyDoctorList();
        } else {
            prepParam(pageNum, limit);
            onLoadDoctorList();
        }
    }

    private void prepParam(int pageNum, int limit) {
        // Example: with pageNum 0 and limit 10, the map gets page_size "10" and page_value_max
        // "0". On a load-more page whose last loaded doctor has duid 42, it gets page_value_max
        // "42", so paging is keyed on the last duid. On other nonzero pages the earlier
        // page_value_max is left unchanged.
        queryMap.put("page_size", "" + limit);
        if (pageNum == 0) {
            queryMap.put("page_value_max", "0");
        } else if (mState == STATE_LOAD_MORE) {
            // loading more: continue after the last loaded doctor
            List<DoctorList.DoctorEntity> data = mAdapter.getData();
            if (data != null) {
                DoctorList.DoctorEntity de = data.get(data.size() - 1);
                if (de != null) {
                    queryMap.put("page_value_max", "" + de.getDuid());
                }
            }
        }
    }

    private void onLoadDoctorList() {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<DoctorList>> call = service.getDoctorList(queryMap);
        call.enqueue(new RespHandler<DoctorList>() {
            @Override
            public void onSucceed(RespEntity<DoctorList> resp) {
                // A missing response_params is passed on as null data, not treated as a failure.
                if (resp.getResponse_params() != null) {
                    FragmentDoctorList.this.onSuccess(resp.getResponse_params().getData());
                } else {
                    FragmentDoctorList.this.onSuccess(null);
                }
            }

            @Override
            public void onFailed(RespEntity<DoctorList> resp) {
                FragmentDoctorList.this.onFail(resp.getError_msg());
            }
        });
    }

    private void onLoadMyDoctorList() {
        // This needs the current user from AppContext to supply the uid.
        User.UserEntity u = AppContext.context().getUser_2();
        Map<String, String> param = new HashMap<>();
        param.put("uid", u.getUid());
        param.put("relationaltype", "whetherornot");
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<DoctorList>> call = service.getMyDoctorList(param);
        call.enqueue(new RespHandler<DoctorList>() {
            @Override
            public void onSucceed(RespEntity<DoctorList> resp) {
                // As in the general list, absent response_params are reported as a successful load
                // with null data.
                if (resp.getResponse_params() != null) {
                    FragmentDoctorList.this.onSuccess(resp.getResponse_params().getData());
                } else {
                    FragmentDoctorList.this.onSuccess(null);
                }
            }

            @Override
            public void onFailed(RespEntity<DoctorList> resp) {
                FragmentDoctorList.this.onFail(resp.getError_msg());
            }
        });
    }

    /**
     * This sets the value without reloading, so it only takes effect on the next load.
     */
    public void setQueryParam(String k, String v) {
        queryMap.put(k, v);
    }

    /**
     * An empty or null code removes its key, so that filter is cleared rather than sent blank, and
     * the list is then refreshed.
     */
    public void onFilter(String tcode, String dcode) {
        if (TextUtils.isEmpty(tcode)) {
            queryMap.remove("titleid");
        } else {
            queryMap.put("titleid", tcode);
        }
        if (TextUtils.isEmpty(dcode)) {
            queryMap.remove("deptid");
        } else {
            queryMap.put("deptid", dcode);
        }
        onRefresh();
    }

    public void onSearch(DoctorList.ColEntity glEntity) {
        // This replaces any earlier keywords with a list that holds only this column entry.
        List list = new ArrayList<>();
        list.add(glEntity);
        queryMap.put("keywords", list);
        onRefresh();
    }

    /**
     * Unlike clearSearch, this drops the keywords without refreshing.
     */
    public void removeWords() {
        queryMap.remove("keywords");
    }

    public void clearSearch() {
        queryMap.remove("keywords");
        onRefresh();
    }
    
    private int findColIndex(List<DoctorList.ColEntity> col, String colname){
        if (col != null){
            for (int i=0; i<col.size(); i++) {
                DoctorList.ColEntity gl = col.get(i);
                if (gl != null && gl.getColname().equals(colname)) {
                    return i;
                }
            }
            return -1;
        }else
            return -1;
    }

    @Override
    public void onItemClick(int position, View view) {
        DoctorList.DoctorEntity doctorEntity = mAdapter.getItem(position);
        Activity aty = getActivity();
        if (aty != null) {
            // The class must match exactly, so a subclass of DoctorListActivity falls through to
            // the profile screen.
            if (aty.getClass().equals(DoctorListActivity.class)) {
                DoctorListActivity listActivity = (DoctorListActivity) aty;
                // Only request code 7 turns a tap into a selection. Any other code, or any other
                // host activity, opens the doctor's profile.
                if (listActivity.getmReqCode() == 7) {
                    // opened to pick a doctor: hand the selection back to the caller
                    Intent d = new Intent();
                    // The caller receives the chosen doctor through the duid, dname and dhosid
                    // extras.
                    d.putExtra("duid", doctorEntity.getDuid());
                    d.putExtra("dname", doctorEntity.getUsername());
                    d.putExtra("dhosid", doctorEntity.getHosid());
                    listActivity.setResult(Activity.RESULT_OK, d);
                    AppManager.getAppManager().finishActivity(listActivity);
                    // Returning here keeps the profile screen from also opening after the result
                    // is set.
                    return;
                }
            }
            // Nothing opens when the fragment is detached, because aty is null in that case.
            DoctorProfileActivity.startAty(getActivity(), doctorEntity.getDuid());
        }
    }

}
