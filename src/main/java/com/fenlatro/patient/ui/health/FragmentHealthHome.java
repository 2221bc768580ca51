/*
 * Shows a grid of three archive menus and a tag cloud of analysis items fetched from the server. A
 * grid tap opens an archive list for that menu's record code. initView creates the adapter and
 * starts the tag request, and initData then fills that adapter, so the order of the two calls
 * matters. The asynchronous response fills tagList, and initCloudTags turns each entry's name into
 * a tag and maps a tap back to the same list position.
 */
package com.fenlatro.patient.ui.health;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.Menu;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseFragment;
import com.fenlatro.patient.ui.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHealthHome extends BaseFragment{

	@InjectView(R.id.gridview)
	GridView gridView;
	@InjectView(R.id.tag_cloud_view)
	TagCloudView tagCloudView;
	/**
	 * Holds JSON objects with "name" and "eng" keys; it is set only inside the request callbacks
	 * and is read by position in the tag click listener.
	 */
	List<JsonObject> tagList;
	MyListAdapter mAdapter;
	private List<Menu> mData = new ArrayList<>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_health_home;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mAdapter = new MyListAdapter();
		gridView.setAdapter(mAdapter);
		loadCloudTags();
	}

	@Override
	protected void initData() {
		super.initData();
		// The third argument is the record code passed on click; 20, 60 and 40 are the same codes
		// HealthRecordActivity uses for its tabs.
		mData.add(new Menu(R.string.laboratory_archive,R.drawable.path_arch_test,20));
		mData.add(new Menu(R.string.cehck_archive,R.drawable.path_arch_check,60));
		mData.add(new Menu(R.string.medicine_archive,R.drawable.path_arch_drug,40));
		mAdapter.addData(mData);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mData directly, which works because the adapter was filled
				// from this same list in the same order.
				Menu menu = mData.get(position);
				UIHelper.showArchiveListAty(getActivity(),menu.getCode(), getResources().getString(menu.getResName()));
			}
		});
	}
	
	// Loads the tag cloud from the server, falling back to the default tags
	private void loadCloudTags(){
		ApiService service = RestClient.createService(ApiService.class);
		Call<RespEntity<JsonArray>> call = service.getAnalysisItems();
		call.enqueue(new Callback<RespEntity<JsonArray>>() {
			@Override
			public void onResponse(Call<RespEntity<JsonArray>> call,
					Response<RespEntity<JsonArray>> response) {
				if(response.isSuccessful()){
					if(response.body() != null && response.body().getResponse_params() != null){
						JsonArray array = response.body().getResponse_params();
						tagList = new Gson().fromJson(array,
								new TypeToken<List<JsonObject>>() {
								}.getType());
					}else {
						tagList = getDefaultTags();
					}
				}else {
					tagList = getDefaultTags();
				}
				// An HTTP error, an empty body or a missing payload all fall back to the default
				// tags, and every path ends in one initCloudTags call.
				initCloudTags();
			}
			
			@Override
			public void onFailure(Call<RespEntity<JsonArray>> call, Throwable t) {
				tagList = getDefaultTags();
				initCloudTags();
			}
		});
	}
	
	private void initCloudTags(){
		// The response can arrive after the view bindings were reset, in which case tagCloudView
		// is null and nothing is drawn.
		if (tagCloudView == null) return;
		List<String> tags = new ArrayList<>();
		for(JsonObject json : tagList){
			// Every entry must carry a string "name"; Gson's get returns null for a missing key,
			// and this line then throws.
			tags.add(json.get("name").getAsString());
		}
		tagCloudView.setTags(tags);
		tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
			@Override
			public void onTagClick(int position) {
				// The tag index equals the tagList index because tags were built from tagList in
				// order; "eng" is required here as well.
				JsonObject json = tagList.get(position);
				String name = json.get("name").getAsString();
				String eng = json.get("eng").getAsString();
				TestAnalysisActivity.startAry(getActivity(), name, eng);
			}
		});
	}
	 
	/**
	 * Fallback list of two entries in the same name/eng shape that the server array is read into.
	 */
	private List<JsonObject> getDefaultTags(){
		List<JsonObject> list = new ArrayList<>();
		JsonObject t = new JsonObject();
		t.addProperty("name","甲胎蛋白");
		t.addProperty("eng","AFP");
		list.add(t);
		
		t = new JsonObject();
		t.addProperty("name","DNA定量");
		t.addProperty("eng","HBVDNA");
		list.add(t);
		
		return list;
	}
	
	private class MyListAdapter extends BaseListAdapter<Menu>{
		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			View v  = mInflater.inflate(R.layout.item_menu, parent,false);
			ImageView imageView = (ImageView) v.findViewById(R.id.avatar_view);
			TextView tvName = (TextView) v.findViewById(R.id.tv_text);
			Menu menu = getItem(position);
			imageView.setImageResource(menu.getResIcon());
			tvName.setText(menu.getResName());
			return v;
		}
	}
}
