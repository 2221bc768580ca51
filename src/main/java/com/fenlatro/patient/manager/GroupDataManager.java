/*
 * Wraps ApiService group requests. Each request runs on Schedulers.io and delivers on the Android
 * main thread to the Subscriber the caller passes in. getHotGroupIds reads the DataCacheManager
 * cache first and asks the server only when that cache gives null.
 */
package com.fenlatro.patient.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupDataManager {
	
	private Context context;

	public GroupDataManager(Context context) {
		this.context = context;
	}

	public static GroupDataManager newInstance(Context context) {
		return new GroupDataManager(context);
	}

	public void getHotGroups(Subscriber subscriber, Map<String, String> params) {
		ApiService service = RestClient.createService(ApiService.class);
		service.getHotGroups(params).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}
	
	public void isJoinGroup(Subscriber subscriber, String uid, String groupid) {
		ApiService service = RestClient.createService(ApiService.class);
		service.isJoinGroup(uid, groupid).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}
	
	/**
	 * Turns the cached JsonArray into a String array, for example ["a","b"] into {"a","b"}. With
	 * no cache it fetches the ids with usertype "1", does not save them to the cache, and never
	 * calls dataListener if the response is empty or the request fails.
	 */
	public void getHotGroupIds(final DataCacheManager.IDataListener<String[]> dataListener) {
		DataCacheManager.getInstance().getHotGroupIds(new DataCacheManager.IDataListener() {
			@Override
			public void onResult(Object entity) {
				if (entity != null) {
					// The cast depends on DataCacheManager.getHotGroupIds delivering a JsonArray
					// as its result.
					JsonArray array = (JsonArray) entity;
					String[] ids = new Gson().fromJson(array, String[].class);
					dataListener.onResult(ids);
				} else {
					Map<String, String> params = new HashMap<>();
					params.put("usertype", "1");
					ApiService service = RestClient.createService(ApiService.class);
					service.getHotGroupIds(params)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new RespSubscriber<JsonArray>() {
								@Override
								public void onSucceed(JsonArray response, String message) {
									if (response != null && response.size() > 0) {
										String[] ids = new Gson().fromJson(response, String[].class);
										dataListener.onResult(ids);
									}
								}});
				}
			}
		});
	}
	
	public void getMyGroupList(Subscriber subscriber, String owneruid) {
		ApiService service = RestClient.createService(ApiService.class);
		service.getMyGroupList(owneruid).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

}
