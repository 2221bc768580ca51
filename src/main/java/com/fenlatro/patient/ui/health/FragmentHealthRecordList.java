/*
 * Lists the health records of one record type for a visit in a vertical RecyclerView. The type
 * picks both the data source and the row layout. Type 100 reads a JSON array passed in the
 * arguments, and every other type queries the server with hosid, prid and the type. Type 80 shows
 * fare detail lines under sticky headers, with an inserted first row that carries the total. Other
 * types use HealthRecordListAdapter and open a detail screen on tap, and all results reach the
 * base class through onSuccess or onFail.
 */
package com.fenlatro.patient.ui.health;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.FareRecordListAdapter;
import com.fenlatro.patient.ui.adapter.HealthRecordListAdapter;
import com.fenlatro.patient.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.patient.ui.adapter.sticky_adapter.StickyRecyclerHeadersDecoration;
import com.fenlatro.patient.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FragmentHealthRecordList extends
		BaseRecyViewFragment{
	/**
	 * Stays 1 only when no arguments are set; both factories store a type.
	 */
	private int mType = 1;
	/**
	 * Reused across loads, but each load overwrites the same four keys, so no stale values remain.
	 */
	Map<String, String> queryParam = new HashMap<String, String>();
	private String hosid;
	private String prid;
	
	/**
	 * Used for type 100: the array is stored as a JSON string and parsed again in onLoad, while
	 * prid and hosid stay null.
	 */
	public static FragmentHealthRecordList newInstance(JsonArray array,int type) {
		FragmentHealthRecordList f = new FragmentHealthRecordList();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("array", new Gson().toJson(array));
        f.setArguments(b);
        return f;
    }
	
	public static FragmentHealthRecordList newInstance(String prid,String hosid,int type) {
		FragmentHealthRecordList f = new FragmentHealthRecordList();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("prid", prid);
        b.putString("hosid", hosid);
        f.setArguments(b);
        return f;
    }

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_recycler_view;
	}

	@Override
	protected void init() {
		Bundle b = getArguments();
		if(b != null){
			// Bundle.getInt returns 0 when "type" is missing.
			mType = b.getInt("type");
			prid = b.getString("prid");
			hosid = b.getString("hosid");
		}
	}
	
	@Override
	protected void setLayoutManager() {
		layoutManager = new LinearLayoutManager(getActivity());
		((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		((LinearLayoutManager)layoutManager).setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
	}

	@SuppressWarnings("unused")
	@Override
	protected void setAdapter() {
		int layout = R.layout.item_arch_sub;
		// Type 70 only swaps the row layout, and type 80 gets its own adapter below; every other
		// type keeps item_arch_sub.
		if(mType == 70){
			layout = R.layout.item_list_text;
		}
		if(mType == 80){
			layout = R.layout.item_arch_fare;
			mAdapter = new FareRecordListAdapter(layout);
			mAdapter.setItemOptionClickListener(this);
			recyclerView.setAdapter(mAdapter);
			// The cast requires FareRecordListAdapter to implement StickyRecyclerHeadersAdapter.
			final StickyRecyclerHeadersDecoration headersDecor =  new StickyRecyclerHeadersDecoration((StickyRecyclerHeadersAdapter)mAdapter);
			recyclerView.addItemDecoration(headersDecor);
			mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			    @Override
			    public void onChanged() {
			        // Cached headers are dropped on each full data change so that they are rebuilt
			        // for the new rows.
			        headersDecor.invalidateHeaders();
			    }
			});
		}else{
			mAdapter = new HealthRecordListAdapter(getActivity(),layout);
			mAdapter.setItemOptionClickListener(this);
			recyclerView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		onRefresh();
	}

	@Override
	protected void onLoad(int pageNum, int limit) {
		queryParam.put("hosid", hosid);
		queryParam.put("prid", prid);
		queryParam.put("recordtype",""+mType);
		queryParam.put("utype", "1");
		if(mType == 100){
			JsonArray array = new Gson().fromJson(getArguments().getString("array"),JsonArray.class);
			// An array missing from the arguments parses to null and an empty one has size 0; both
			// report the not-found message instead of showing an empty list.
			if(array == null || array.size() == 0){
				onFail("没有找到检验记录");
			}else {
				List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>(){}.getType());
				onSuccess(list);
			}
		}else {
			onLoadHealthRecordList(queryParam);
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void onLoadHealthRecordList(Map<String, String> option){
		ApiService service = RestClient.createService(ApiService.class);
		Call<RespEntity<JsonObject>> call = service.getHealthRecordList(option);
		call.enqueue(new RespHandler<JsonObject>(){

			@Override
			public void onSucceed(RespEntity<JsonObject> resp) {
				// A null response or payload returns without calling onSuccess or onFail.
				if(resp == null || resp.getResponse_params() == null){
					return;
				}
				JsonArray array = resp.getResponse_params().getAsJsonArray("healthrecords");
				List<JsonObject> list;
				if(mType == 80){
					// Fare records: show the detail lines with a total-amount header row
					try{
						// Only the first record is used. For example, a content of "收费总金额: 125.00"
						// yields money "125.00", which the inserted first row carries as fareMoney
						// beside the total label.
						JsonObject json = array.get(0).getAsJsonObject();
						JsonArray details = json.getAsJsonArray("detail");
						list  = new Gson().fromJson(details, new TypeToken<List<JsonObject>>(){}.getType());
						JsonObject item = new JsonObject();
						String money = json.get("content").getAsString().replace("收费总金额: ", "");
						item.addProperty("name", "该费用仅供参考,不作为结算凭据");
						item.addProperty("spec", ";");
						item.addProperty("num", "");
						item.addProperty("unit", "总金额:");
						item.addProperty("fareMoney", money);
						list.add(0, item);
					}catch (Exception e) {
						list = new ArrayList<JsonObject>();
					}
				}else {
					list  = new Gson().fromJson(array, new TypeToken<List<JsonObject>>(){}.getType());
				}
				onSuccess(list);
			}

			@Override
			public void onFailed(RespEntity<JsonObject> resp) {
				onFail(resp.getError_msg());
			}
		});
	}

	@Override
	public void onItemClick(int position, View view) {
		// Fare rows open nothing.
		if(mType != 80){
			JsonObject json = mAdapter.getItem(position);
			boolean issend = true;
			// The send option is offered only when the record has a non-empty prid.
			if(TextUtils.isEmpty(JsonUtil.getString(json, "prid"))){
				issend = false;
			}
			HealthRecordDetaActivity.startAty(getActivity(), json, issend);
		}
	}
}
