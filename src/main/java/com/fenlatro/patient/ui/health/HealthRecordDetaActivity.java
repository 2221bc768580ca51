/*
 * Shows one health record. The record arrives as a JSON intent string, its title becomes the
 * action bar title, and FragmentArchDetaList renders the content. The send text appears only when
 * the record was marked sendable, and it passes the record to HealthRecordMessage to pick a
 * doctor.
 */
package com.fenlatro.patient.ui.health;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.ui.base.BaseActivity;

public class HealthRecordDetaActivity extends BaseActivity{
	private JsonObject json;
	private boolean issend;
	
	public static void startAty(Context context,JsonObject json,boolean issend){
		Intent intent = new Intent(context, HealthRecordDetaActivity.class);
		intent.putExtra("data", new Gson().toJson(json));
		intent.putExtra("issend", issend);
		context.startActivity(intent);
	}
	
	@Override
	protected void init() {
		super.init();
		// init runs before initView reads json, so the "data" extra must hold a JSON object with a
		// string "title".
		json = new Gson().fromJson(getIntent().getStringExtra("data"),JsonObject.class);
		issend = getIntent().getBooleanExtra("issend", false);
	}
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_arch_deta);
	}
	
	@SuppressWarnings("unused")
	@Override
	protected void initView() {
		super.initView();
		String title = json.get("title").getAsString();
		if(issend){
			findViewById(R.id.tv_send).setVisibility(View.VISIBLE);
		}
		FragmentManager fm =getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		FragmentArchDetaList f = FragmentArchDetaList.newInstance(json);
		// replace swaps out any fragment already in fl_container.
		trans.replace(R.id.fl_container, f);
		trans.commit();
		setActionBar(title);
	}
	
	@OnClick(R.id.tv_send)
	protected void onSendClick(){
		HealthRecordMessage.newInstance(this).selectMyDoctor(json);
	}
}
