/*
 * Hosts a tabbed pager of health record lists for one visit, with one FragmentHealthRecordList per
 * record-type tab. The launch extras choose the mode. With a record JSON, the add button stays and
 * its menu starts the add-record forms. Without it, the visit ids come from the extras and the add
 * button is hidden. init must build tabs before initView, because the pager adapter reads tabs for
 * its count, titles and fragments.
 */
package com.fenlatro.patient.ui.health;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.ArchiveType;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.widget.PageEnableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class HealthRecordActivity extends BaseActivity implements ActionSheet.ActionSheetListener{
	@InjectView(R.id.viewPager)
	protected PageEnableViewPager mViewPager;
	@InjectView(R.id.tabLayout)
	protected TabLayout mTabLayout;
	private int mType;
	private String prid, hosid;
	private boolean remote;
	private List<ArchiveType> tabs = new ArrayList<>();
	/**
	 * Non-null only when the activity is launched with a record JSON; it is passed on to the
	 * add-record forms.
	 */
	private JsonObject mHealthRecord;
	
	public static void startAty(Context c, String prid, String hosid,int type,boolean remote){
		Intent intent = new Intent(c, HealthRecordActivity.class);
		intent.putExtra("prid", prid);
		intent.putExtra("hosid", hosid);
		intent.putExtra("type",type);
		intent.putExtra("remote",remote);
		c.startActivity(intent);
	}
	
	public static void startAty(Context c, JsonObject json,int type){
		Intent intent = new Intent(c, HealthRecordActivity.class);
		intent.putExtra("healthrecord", new Gson().toJson(json));
		intent.putExtra("type",type);
		c.startActivity(intent);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_healthrecord);
	}

	@Override
	protected void init() {
		super.init();
		String jsonstr = getIntent().getStringExtra("healthrecord");
		// When a record is given, its "rid" becomes prid, and both "rid" and "hosid" must be
		// present.
		if(TextUtils.isEmpty(jsonstr)){
			prid = getIntent().getStringExtra("prid");
			hosid = getIntent().getStringExtra("hosid");
			findViewById(R.id.btn_add).setVisibility(View.GONE);
		}else {
			mHealthRecord = new Gson().fromJson(jsonstr, JsonObject.class);
			prid = mHealthRecord.get("rid").getAsString();
			hosid = mHealthRecord.get("hosid").getAsString();
		}
		mType = getIntent().getIntExtra("type", 1);
		remote = getIntent().getBooleanExtra("remote",false);
		// For example, remote true with type 2 shows the save text, while type 2 without remote
		// leaves it hidden.
		if(remote && (mType == 2) ){
			findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
		}
		// Type 0 gives four tabs with codes 20, 80, 60 and 40 in that order; any other type gives
		// three (20, 60, 40), so the fare list appears only for type 0.
		tabs.add(new ArchiveType("化验",20));
		if(mType == 0){
			tabs.add(new ArchiveType("费用",80));
		}
		tabs.add(new ArchiveType("检查",60));
		tabs.add(new ArchiveType("用药",40));
	}

	@Override
	protected void initView() {
		super.initView();
		setActionBar(R.string.disease_archive);
		
		if(tabs.size() == 1){
			mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		}
		for(ArchiveType model : tabs){
			mTabLayout.addTab(mTabLayout.newTab().setText(model.getName()));
		}
		MyFragmnetPagerAdapter adapter = new MyFragmnetPagerAdapter(getSupportFragmentManager(),this);
		mViewPager.setAdapter(adapter);
		// setupWithViewPager rebuilds the tabs from the adapter's page titles, which are the same
		// tab names.
		mTabLayout.setupWithViewPager(mViewPager);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	class MyFragmnetPagerAdapter extends FragmentPagerAdapter {
		private Context context;
		public MyFragmnetPagerAdapter(FragmentManager fm,Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position;
			// each new fragment gets the visit ids and its tab's code.
			return FragmentHealthRecordList.newInstance(prid,hosid, tabs.get(position).getCode());
		}

		@Override
		public int getCount() {
			return tabs.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position).getName();
		}
	}
	
	@OnClick(R.id.btn_add)
    protected void onAddClick(){
		// The theme is set before the builder runs, so the sheet uses this style.
		setTheme(R.style.ActionSheetStyleiOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("检验记录","检查记录","用药记录")
				.setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The index follows the three button titles: 0 opens AddCheckTestActivity with code 20, 1
		// opens it with code 60, and 2 opens AddDrugRecordActivity.
		switch (index) {
		case 0:
			AddCheckTestActivity.startAty(this,20, "检验记录",mHealthRecord);
			break;
		case 1:
			AddCheckTestActivity.startAty(this,60, "检查记录",mHealthRecord);
			break;
		case 2:
			AddDrugRecordActivity.startAty(this, mHealthRecord);
			break;
		}
	}
	
	@OnClick(R.id.tv_save)
	protected void onSaveClick(View view){
		// The server is called only after the user confirms in the dialog.
		DialogUtils.getConfirmDialog(this, "请确认本次门诊所有的报告单都可以查询到了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showProcessDialog();
				Map<String, Object> params = new HashMap<>();
				// prid is sent as visitid, together with the card and puid of the signed-in user.
				params.put("visitid", prid);
				params.put("card", AppContext.context().getUser_2().getCard());
				params.put("puid", AppContext.context().getUser_2().getPuid());
				
				ApiService service = RestClient.createService(ApiService.class);
				Call<RespEntity> call = service.addClinicRecord(params);
				call.enqueue(new retrofit2.Callback<RespEntity>() {
					@Override
					public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
						// The progress dialog closes on every outcome; the server's message is
						// shown as a toast only on HTTP success, and failures show nothing.
						dismissProcessDialog();
						if(response.isSuccessful()){
							UIHelper.showToast(response.body().getError_msg());
						}
					}
					
					@Override
					public void onFailure(Call<RespEntity> call, Throwable t) {
						dismissProcessDialog();
					}
				});
			}
		}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
