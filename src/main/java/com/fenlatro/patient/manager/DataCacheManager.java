/*
 * Fetches the signed-in user's data from the REST API and keeps a local copy. The data covers
 * contacts, groups, user patients, suggested articles, subject classes and hot group ids. Contacts
 * and groups go into SQL tables through ContactSqlManager and GroupSqlManager. The other data is
 * stored as Gson JSON text in AppContext properties under the EXT_* keys. The save methods and the
 * find/get lookups queue their work through AppAsyncTask.execute, and each lookup hands its answer
 * to an IDataListener through HandlerHelper.postRunnOnUI. onLoadCache starts every load, and
 * cleanDataCache drops most of what the loads stored.
 */
package com.fenlatro.patient.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.AppAsyncTask;
import com.fenlatro.patient.helper.HandlerHelper;
import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.model.ContactGroupList;
import com.fenlatro.patient.model.ContactList;
import com.fenlatro.patient.model.MessageEvent;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.SuggClassList;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserPatientEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecdemo.ui.group.ECGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataCacheManager {
	private static DataCacheManager instance;

	private DataCacheManager() {

	}

	/**
	 * Creates the single instance on the first call; every later call returns that same object.
	 */
	public static DataCacheManager getInstance() {
		if (instance == null) {
			instance = new DataCacheManager();
		}
		return instance;
	}

	/**
	 * Result callback for the lookups below; they pass null when no entry matches or nothing could
	 * be read.
	 */
	public interface IDataListener<T> {
		public void onResult(T data);
	}

	/*********************************************************************************************************************
	 * 数据加载保存
	 ********************************************************************************************************************/

	public void onLoadCache() {
		// Starts six independent requests; each one saves its own data when its response arrives,
		// so the caches fill in no fixed order.
		onLoadContact();
		onLoadGroupContact();

		onLoadUserPatient();

		onLoadSuggList();
		onLoadSuggClassList();
		
		onLoadHotGroupIds();
	}

	// load support literatures
	public void onLoadSuggList() {
		// When getUser_2 returns null, no request is sent and the cached suggestions stay as they
		// were.
		User.UserEntity u = AppContext.context().getUser_2();
		if (u != null) {
			ApiService service = RestClient.createService(ApiService.class);
			Call<RespEntity<ArticleList>> call = service
					.getSuggList(u.getUid());
			// On success the suggests list replaces the copy cached under EXT_COLLECT; onFailed is
			// empty, so a failed request keeps the previous cache.
			call.enqueue(new RespHandler<ArticleList>() {

				@Override
				public void onSucceed(RespEntity<ArticleList> resp) {
					// Guards against a missing response or missing params before anything is
					// saved.
					if (resp != null && resp.getResponse_params() != null) {
						saveCollectArticles(resp.getResponse_params()
								.getSuggests());
					}
				}

				@Override
				public void onFailed(RespEntity<ArticleList> resp) {

				}

			});
		}
	}

	// load subjects
	public void onLoadSuggClassList() {
		// Same pattern for subject classes: no user means no request, and success caches the data
		// list through saveSubscribleSub, which also posts an update event.
		User.UserEntity userEntity = AppContext.context().getUser_2();
		if (userEntity != null) {
			ApiService service = RestClient.createService(ApiService.class);
			Call<RespEntity<SuggClassList>> call = service
					.getSuggClassList(userEntity.getUid());
			call.enqueue(new RespHandler<SuggClassList>() {

				@Override
				public void onSucceed(RespEntity<SuggClassList> resp) {
					if (resp != null && resp.getResponse_params() != null) {
						saveSubscribleSub(resp.getResponse_params().getData());
					}
				}

				@Override
				public void onFailed(RespEntity<SuggClassList> resp) {

				}

			});
		}
	}

	// load contacts
	public void onLoadContact() {
		final User.UserEntity u = AppContext.context().getUser_2();
		if (u != null) {
			Map<String, Object> queryMap = new HashMap<>();
			// A page_size of 9999 asks for the contact list as one large page, so no paging
			// follows.
			queryMap.put("page_size", "9999");
			queryMap.put("uid", u.getUid());
			queryMap.put("utype", "1");

			ApiService service = RestClient.createService(ApiService.class);
			Call<RespEntity<ContactList>> call = service
					.getMyContactList(queryMap);
			call.enqueue(new RespHandler<ContactList>() {

				@Override
				public void onSucceed(RespEntity<ContactList> resp) {
					if (resp != null && resp.getResponse_params() != null) {
						// The one-argument saveContacts writes the SQL contact table, not a JSON
						// property.
						saveContacts(resp.getResponse_params().getData());
					}
				}

				@Override
				public void onFailed(RespEntity<ContactList> resp) {

				}

			});
		}
	}

	// load groups
	public void onLoadGroupContact() {
		final User.UserEntity u = AppContext.context().getUser_2();
		if (u != null) {
			ApiService service = RestClient.createService(ApiService.class);
			Call<RespEntity<ContactGroupList>> call = service
					.getMyContactGroupList(u.getUid());
			
			call.enqueue(new RespHandler<ContactGroupList>() {

				@Override
				public void onSucceed(RespEntity<ContactGroupList> resp) {
					if (resp != null && resp.getResponse_params() != null) {
						// The groups replace the whole SQL group table through saveGroups.
						saveGroups(resp.getResponse_params().getGroups());
					}
				}

				@Override
				public void onFailed(RespEntity<ContactGroupList> resp) {

				}

			});
		}
	}

	// load user patients
	public void onLoadUserPatient() {
		final User.UserEntity u = AppContext.context().getUser_2();
		if (u != null) {
			ApiService service = RestClient.createService(ApiService.class);
			Call<RespEntity<List<UserPatientEntity>>> call = service
					.getUserPatient(u.getUid());
			call.enqueue(new RespHandler<List<UserPatientEntity>>() {

				@Override
				public void onSucceed(RespEntity<List<UserPatientEntity>> resp) {
					if (resp != null && resp.getResponse_params() != null) {
						// Here the response params are themselves the patient list, which is
						// cached whole under EXT_USER_PATIENT.
						saveUserPatient(resp.getResponse_params());
					}
				}

				@Override
				public void onFailed(RespEntity<List<UserPatientEntity>> resp) {

				}

			});
		}
	}
	
	/**
	 * Unlike the other loads, this request does not check for a user. It runs on Schedulers.io,
	 * delivers on the Android main thread, and only overrides onSucceed.
	 */
	public void onLoadHotGroupIds() {
		Map<String, String> params = new HashMap<>();
		params.put("usertype", "1");
		ApiService service = RestClient.createService(ApiService.class);
		service.getHotGroupIds(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RespSubscriber<JsonArray>() {
					@Override
					public void onSucceed(JsonArray response, String message) {
						// A null or empty array is not saved, so an earlier cached id list
						// remains.
						if (response != null && response.size() > 0) {
							saveHotGroupIds(response);
						}
					}});
	}
	
	/*********************************************************************************************************************
	 * 数据缓存接口
	 ********************************************************************************************************************/

	public void saveContacts(final List<ContactList.ContactEntity> list,
			final String key) {
		// A null list writes nothing. Otherwise the property under key is removed and then set to
		// the JSON of the whole list, which getContacts(key) parses back.
		if (list != null) {
			final String cacheKey = key;
			AppAsyncTask.execute(new Runnable() {

				@Override
				public void run() {
					AppContext.context().removeProperty(cacheKey);
					AppContext.context().setProperty(cacheKey,
							new Gson().toJson(list));
				}
			});
		}
	}

	public void saveContacts(final List<ContactList.ContactEntity> list) {
		// Converts each contact into an ECContacts row and then replaces the SQL contact table
		// with the result.
		if (list != null) {
			AppAsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					Gson g = new Gson();
					List<ECContacts> data = new ArrayList<>();
					for (ContactList.ContactEntity contact : list) {
						ECContacts eContact = new ECContacts();
						ContactList.ContactEntity.PlatformEntity plat = contact
								.getPlatform();
						// Contacts without a platform entry are dropped and never reach the table.
						if (plat != null) {
							// The link type decides the row id. For example, link type "医生" with
							// duid "d1" gives contactid "d1" and type 0, while any other link type
							// uses the platform uid and type 1.
							if ("医生".equals(contact.getLinktype())) {
								eContact.setContactid(plat.getDuid());
								eContact.setType(0);
							} else {
								eContact.setContactid(plat.getUid());
								eContact.setType(1);
							}
							// The full contact is kept as JSON in customData so that
							// findContact(uid) can rebuild it later.
							eContact.setCustomData(g.toJson(contact));
							data.add(eContact);
						}
					}

					// The table is cleared before the insert, so it mirrors the latest list; a
					// non-null empty list leaves the table empty.
					ContactSqlManager.clearConcant();
					ContactSqlManager.insertContacts(data);
				}
			});
		}
	}

	/**
	 * A null list leaves the group table untouched. Each group row keeps its id, owner nickname,
	 * name, and the full JSON that findGroup decodes.
	 */
	public void saveGroups(final List<ContactGroupList.GroupsEntity> list) {
		AppAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				if (list != null) {
					Gson gson = new Gson();
					List<ECGroups> groups = new ArrayList<ECGroups>();
					for (ContactGroupList.GroupsEntity g : list) {
						ECGroups eg = new ECGroups();
						eg.setGroupId(g.getGroupId());
						eg.setOwner(g.getOwnernickname());
						eg.setName(g.getName());
						eg.setGroup_data(gson.toJson(g));
						groups.add(eg);
					}
					// Clearing first means the inserted rows replace every group stored before.
					GroupSqlManager.clear();
					GroupSqlManager.insertGroupInfos2(groups, 0);
				}
			}
		});
	}

	/**
	 * Property key of the cached suggestion list, read back by getCollects.
	 */
	private static final String EXT_COLLECT = "articles.collect";

	public void saveCollectArticles(
			final List<ArticleList.SuggestsEntity> list) {
		AppAsyncTask.execute(new Runnable() {

			@Override
			public void run() {
				if (list != null) {
					AppContext.context().removeProperty(EXT_COLLECT);
					AppContext.context().setProperty(EXT_COLLECT,
							new Gson().toJson(list));
				}
			}

		});
	}

	/**
	 * Property key of the cached subject list, read back by getSubjects.
	 */
	private static final String EXT_SUBSCRIBLE = "subject.subscribe";

	public void saveSubscribleSub(final List<SuggClassList.SuggEntity> list) {
		AppAsyncTask.execute(new Runnable() {

			@Override
			public void run() {
				if (list != null) {
					AppContext.context().removeProperty(EXT_SUBSCRIBLE);
					AppContext.context().setProperty(EXT_SUBSCRIBLE,
							new Gson().toJson(list));
					// notify subscriptions updated
					HandlerHelper.postRunnOnUI(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(
									new MessageEvent(512));
						}
					});
				}
			}

		});
	}

	/**
	 * Property key of the cached user patient list, read by the private getUserPatients.
	 */
	private static final String EXT_USER_PATIENT = "user.patient";

	public void saveUserPatient(final List<UserPatientEntity> list) {
		AppAsyncTask.execute(new Runnable() {

			@Override
			public void run() {
				if (list != null) {
					AppContext.context().removeProperty(EXT_USER_PATIENT);
					AppContext.context().setProperty(EXT_USER_PATIENT,
							new Gson().toJson(list));
				}
			}

		});
	}
	
	private static final String EXT_HOT_GROUPS = "group.hotids";
	
	/**
	 * Stores the array as JSON text; getHotGroupIds parses it back to a JsonArray, and
	 * GroupDataManager turns that into a String array.
	 */
	public void saveHotGroupIds(final JsonArray array) {
		AppAsyncTask.execute(new Runnable() {

			@Override
			public void run() {
				if (array != null) {
					AppContext.context().removeProperty(EXT_HOT_GROUPS);
					AppContext.context().setProperty(EXT_HOT_GROUPS,
							new Gson().toJson(array));
				}
			}

		});
	}

	/*********************************************************************************************************************
	 * 数据缓存获取
	 ********************************************************************************************************************/

	public void findContact(final String key, final String uid,
			final IDataListener listener) {
		// Scans the list cached under key and stops at the first entry whose platform duid, or
		// else platform uid, equals uid; null entries and entries without a platform are skipped.
		AppAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				ContactList.ContactEntity contactEntity = null;
				List<ContactList.ContactEntity> list = getContacts(key);
				if (list != null) {
					for (ContactList.ContactEntity e : list) {
						if (e != null) {
							ContactList.ContactEntity.PlatformEntity platformEntity = e
									.getPlatform();
							if (platformEntity != null) {
								// An empty or null uid matches nothing, so the listener gets null.
								if (!TextUtils.isEmpty(uid)) {
									if (uid.equals(platformEntity.getDuid())) {
										contactEntity = e;
										break;
									} else if (uid.equals(platformEntity.getUid())) {
										contactEntity = e;
										break;
									} else {
										continue;
									}
								}
							}
						}
					}
				}

				final ContactList.ContactEntity finalContactEntity = contactEntity;
				HandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(finalContactEntity);
					}
				});
			}
		});

	}

	/**
	 * Looks up the SQL contact row by its contact id, which is the duid or uid chosen in
	 * saveContacts, and decodes its customData back into a ContactEntity.
	 */
	public void findContact(final String uid, final IDataListener listener) {
		AppAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				ContactList.ContactEntity contactEntity = null;
				ECContacts eContact = ContactSqlManager.getContact(uid);
				// not a contact: getContact gives null, and the listener is still told (null)
				String cusData = eContact == null ? null : eContact.getCustomData();
				// Empty custom data only logs a warning, and the listener then receives null.
				if (!TextUtils.isEmpty(cusData)) {
					contactEntity = new Gson().fromJson(cusData,
							ContactList.ContactEntity.class);
				} else {
					Log.w("Patient", "[findContact -> customdata]" + cusData);
				}

				final ContactList.ContactEntity finalContactEntity = contactEntity;
				HandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(finalContactEntity);
					}
				});
			}
		});
	}

	/**
	 * Reads the group row by id and decodes its group_data into a GroupsEntity; a missing row
	 * yields null.
	 */
	public void findGroup(final String groupId, final IDataListener listener) {
		AppAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				ECGroups ecGroups = GroupSqlManager.getECGroup2(groupId);
				final Object group = ecGroups == null ? null : new Gson().fromJson(ecGroups.getGroup_data(),
						ContactGroupList.GroupsEntity.class);
				// the listener is told on the UI thread, as the other lookups do
				HandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(group);
					}
				});
			}
		});

	}

	/**
	 * Parses the JSON list stored under key; any parse exception is printed and null is returned.
	 */
	public List<ContactList.ContactEntity> getContacts(String key) {
		Gson gson = new Gson();
		List<ContactList.ContactEntity> list = null;
		try {
			list = gson.fromJson(
					AppContext.context().getProperty(key),
					new TypeToken<List<ContactList.ContactEntity>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the group list from the "contacts.group" property; a parse failure is printed and
	 * gives null.
	 */
	public List<ContactGroupList.GroupsEntity> getGroups() {
		Gson gson = new Gson();
		List<ContactGroupList.GroupsEntity> list = null;
		try {
			list = gson.fromJson(AppContext.context().getProperty("contacts.group"),
					new TypeToken<List<ContactGroupList.GroupsEntity>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses the EXT_COLLECT list; a parse failure gives null.
	 */
	public List<ArticleList.SuggestsEntity> getCollects() {
		Gson gson = new Gson();
		List<ArticleList.SuggestsEntity> list = null;
		try {
			list = gson.fromJson(AppContext.context().getProperty(EXT_COLLECT),
					new TypeToken<List<ArticleList.SuggestsEntity>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses the EXT_SUBSCRIBLE list; a parse failure gives null.
	 */
	public List<SuggClassList.SuggEntity> getSubjects() {
		Gson gson = new Gson();
		List<SuggClassList.SuggEntity> list = null;
		try {
			list = gson.fromJson(
					AppContext.context().getProperty(EXT_SUBSCRIBLE),
					new TypeToken<List<SuggClassList.SuggEntity>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Hands the listener the first cached suggestion whose uniquecode equals code, or null.
	 */
	public void findSuggByID(final String code, final IDataListener listener) {
		AppAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				ArticleList.SuggestsEntity ret = null;
				List<ArticleList.SuggestsEntity> list = getCollects();
				if (list != null) {
					for (ArticleList.SuggestsEntity e : list) {
						if (e != null && e.getUniquecode().equals(code)) {
							ret = e;
							break;
						}
					}
				}

				final ArticleList.SuggestsEntity finalRet = ret;
				HandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(finalRet);
					}
				});
			}
		});
	}

	/**
	 * Hands the listener the first cached subject whose code equals code, or null.
	 */
	public void findSubjectByCode(final String code,
			final IDataListener listener) {
		AppAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				SuggClassList.SuggEntity ret = null;
				List<SuggClassList.SuggEntity> list = getSubjects();
				if (list != null) {
					for (SuggClassList.SuggEntity e : list) {
						if (e != null && e.getCode().equals(code)) {
							ret = e;
							break;
						}
					}
				}

				final SuggClassList.SuggEntity finalRet = ret;
				HandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(finalRet);
					}
				});
			}
		});
	}

	/**
	 * Synchronous reader behind the async overload and findUserPatByName; a parse failure gives
	 * null.
	 */
	private List<UserPatientEntity> getUserPatients() {
		Gson gson = new Gson();
		List<UserPatientEntity> list = null;
		try {
			list = gson.fromJson(
					AppContext.context().getProperty(EXT_USER_PATIENT),
					new TypeToken<List<UserPatientEntity>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Passes the whole cached patient list, which may be null, to the listener.
	 */
	public void getUserPatients(final IDataListener listener) {
		AppAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				final List<UserPatientEntity> data = getUserPatients();
				HandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(data);
					}
				});
			}
		});

	}

	/**
	 * Matches with String.equals, so the name must agree exactly, including case; the first match
	 * wins.
	 */
	public void findUserPatByName(final String name,
			final IDataListener listener) {
		AppAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				UserPatientEntity ret = null;
				List<UserPatientEntity> list = getUserPatients();
				if (list != null) {
					for (UserPatientEntity e : list) {
						if (e.getName().equals(name)) {
							ret = e;
							break;
						}
					}
				}

				final UserPatientEntity finalRet = ret;
				HandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(finalRet);
					}
				});
			}
		});
	}
	
	/**
	 * Parses the stored text into a JsonArray. When the stored text is null the result is null,
	 * and GroupDataManager then falls back to the network.
	 */
	public void getHotGroupIds(final IDataListener listener) {
		AppAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				final JsonArray array = gson.fromJson(
						AppContext.context().getProperty(EXT_HOT_GROUPS),
						new TypeToken<JsonArray>() {}.getType());
				HandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(array);
					}
				});
			}
		});
	}

	/*********************************************************************************************************************
	 * 数据缓存清理
	 ********************************************************************************************************************/

	public void cleanDataCache() {
		// clean all user extension
		ContactSqlManager.clear(1);
		ContactSqlManager.clear(36);
		GroupSqlManager.clear();

		// Only these three property keys are removed; the hot group ids under EXT_HOT_GROUPS stay
		// cached.
		AppContext.context().removeProperty(EXT_USER_PATIENT);
		AppContext.context().removeProperty(EXT_COLLECT);
		AppContext.context().removeProperty(EXT_SUBSCRIBLE);
	}

}
