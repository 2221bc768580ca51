/*
 * Converts server JSON responses into ApiResult objects, and turns outgoing request forms into
 * JSON text. fromJson reads error_code and message. It then picks a model parser by matching part of
 * the requested class name, and stores one model through setData and, for some types, a list
 * through setList. The private helpers build each model field by field and call one another for
 * nested data: categories and banners hold packages, packages hold emoticons and tags, and
 * emoticons hold tags. toJson works the other way, choosing a layout from the runtime type
 * of the request object; every method is static and keeps no state.
 */
package com.ixdetec.sop.api.request;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ixdetec.bqmmsdk.bean.KeywordPackage;
import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.BatchQueryRequest;
import com.ixdetec.sop.api.models.open.forms.EmoticionUsage;
import com.ixdetec.sop.api.models.open.forms.EmoticionUsageRequest;
import com.ixdetec.sop.api.models.open.forms.EventRequest;
import com.ixdetec.sop.api.models.open.modelinfos.AccessToken;
import com.ixdetec.sop.api.models.open.modelinfos.AdBannerInfo;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;
import com.ixdetec.sop.api.models.open.modelinfos.PackageCategory;
import com.ixdetec.sop.api.models.open.modelinfos.Tags;
import com.ixdetec.sop.api.models.open.modelinfos.ThirdPartyAccessToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * If the class name is empty, an empty ApiResult comes back. Otherwise malformed JSON, or a
	 * required field missing from a model, surfaces to the caller as a JSONException. Model
	 * parsing runs only when data or data_list is present and not JSON null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ApiResult fromJson(String jsonString, Class classType) throws JSONException {
		if(TextUtils.isEmpty(classType.getName())){
			return new ApiResult();
		}
		JSONObject jsonObject = new JSONObject(jsonString);
		ApiResult apiResult = new ApiResult();

		// isNull is true both for a missing key and for an explicit JSON null, so absent fields
		// leave the ApiResult defaults in place.
		if (!jsonObject.isNull("error_code")) {
			apiResult.setCode(jsonObject.getInt("error_code"));
		}

		if (!jsonObject.isNull("message")) {
			apiResult.setMessage(jsonObject.getString("message"));
		}

		if (!jsonObject.isNull("data") || !jsonObject.isNull("data_list")) {
			// Branch order matters because matching uses contains on the fully qualified name.
			// EmoticonPackage must be tested before Emoticon, and ThirdPartyAccessToken before
			// AccessToken, because each longer name contains the shorter one; a
			// ThirdPartyAccessToken class would otherwise land in the AccessToken branch. A class
			// that matches no branch gets only code and message.
			if(classType.getName().contains("PackageCategory")){
				if(!jsonObject.isNull("data")){
					apiResult.setData(parsePackageCategory(jsonObject.getJSONObject("data")));
				}
				if(!jsonObject.isNull("data_list")){
					apiResult.setList(parsePackageCategories(jsonObject.getJSONArray("data_list")));
				}
			}else if(classType.getName().contains("EmoticonPackage")){
				apiResult.setData(parseEmoticonPackage(jsonObject.getJSONObject("data")));
			}else if(classType.getName().contains("String")){
				// The data value is kept as a String and is not parsed into any model.
				apiResult.setData(jsonObject.getString("data"));
			}else if(classType.getName().contains("Emoticon")){
				if(!jsonObject.isNull("data")){
					apiResult.setData(parseEmoticon(jsonObject.getJSONObject("data")));
				}
				if(!jsonObject.isNull("data_list")){
					apiResult.setList(parseEmoticons(jsonObject.getJSONArray("data_list")));
				}
			}else if (classType.getName().contains("AdBannerInfo")) {
				apiResult.setData(parseAdBannerInfo(jsonObject.getJSONObject("data")));
			}else if (classType.getName().contains("ThirdPartyAccessToken")) {
				apiResult.setData(parseThirdPartyAccessToken(jsonObject.getJSONObject("data")));
			}else if(classType.getName().contains("AccessToken")){
				apiResult.setData(parseAccessToken(jsonObject.getJSONObject("data")));
			}else if(classType.getName().contains("NewEmojiTip")){
				apiResult.setData(parseNewEmojiTip(jsonObject.getJSONObject("data")));
			}else if(classType.getName().contains("KeywordPackage")){
				if(!jsonObject.isNull("data")){
					apiResult.setData(parseKeywordPackage(jsonObject.getJSONObject("data")));
				}
			}
		}
		return apiResult;
	}

	/**
	 * Both fields are required, so a missing newEmojiCount or newEmojiCountTimestamp throws
	 * JSONException out of parse.
	 */
	private static NewEmojiTip parseNewEmojiTip(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) {
			return null;
		}
		NewEmojiTip newEmojiTip = new NewEmojiTip();
		newEmojiTip.setNewEmojiCount(jsonObject.getInt("newEmojiCount"));
		newEmojiTip.setNewEmojiCountTimestamp(jsonObject.getString("newEmojiCountTimestamp"));
		return newEmojiTip;
	}
	/**
	 * Only keys that are present and non-null are copied. data_list must be a JSON object; it is
	 * written back out as JSON text and stored as a string, not parsed into models.
	 */
	private static KeywordPackage parseKeywordPackage(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) {
			return null;
		}
		KeywordPackage keywordPackage = new KeywordPackage();
        if (!jsonObject.isNull("base_url") && jsonObject.get("base_url")!=null) {
        	keywordPackage.setBaseUrl(jsonObject.getString("base_url"));
        }
        if (!jsonObject.isNull("update") && jsonObject.get("update")!=null) {
        	keywordPackage.setUpdate(jsonObject.getString("update"));
        }
        // A data_list that is the empty string is skipped; any other value that is not an object
        // makes getJSONObject throw.
        if (!jsonObject.isNull("data_list") && jsonObject.get("data_list")!=null && !jsonObject.get("data_list").equals("")) {
        	keywordPackage.setDataList(jsonObject.getJSONObject("data_list").toString());
        }

		return keywordPackage;
	}
	/**
	 * Keeps array order, and an empty array gives an empty list. Every element must be a JSON
	 * object or getJSONObject throws, which ends the whole parse; parseEmoticonPackages and
	 * parseEmoticons follow the same rule.
	 */
	private static List<PackageCategory> parsePackageCategories(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null) {
			return null;
		}
		List<PackageCategory> packageCategorys = new ArrayList<PackageCategory>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject packageCategoryObject = jsonArray.getJSONObject(i);
			packageCategorys.add(parsePackageCategory(packageCategoryObject));
		}
		return packageCategorys;
	}

	/**
	 * guid, category_name, emoticion_packages and code are required, and isActive and region are
	 * optional. Each nested package goes through parseEmoticonPackage, so the category holds fully
	 * built packages.
	 */
	private static PackageCategory parsePackageCategory(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		PackageCategory packageCategory = new PackageCategory();
		packageCategory.setGuid(jsonObject.getString("guid"));
		packageCategory.setCategoryName(jsonObject.getString("category_name"));
		packageCategory.setEmoticonPackages(parseEmoticonPackages(jsonObject.getJSONArray("emoticion_packages")));
		packageCategory.setCodeField(jsonObject.getString("code"));
		if (!jsonObject.isNull("isActive") && jsonObject.get("isActive")!=null) {
			packageCategory.setIsActive(jsonObject.getBoolean("isActive"));
		}
		if (!jsonObject.isNull("region") && jsonObject.get("region")!=null) {
			packageCategory.setRegion(jsonObject.getString("region"));
		}
		return packageCategory;
	}

	private static List<EmoticonPackage> parseEmoticonPackages(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null) {
			return null;
		}
		List<EmoticonPackage> emoticonPackages = new ArrayList<EmoticonPackage>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject emoticonPackageObject = jsonArray.getJSONObject(i);
			emoticonPackages.add(parseEmoticonPackage(emoticonPackageObject));
		}
		return emoticonPackages;
	}

	/**
	 * Every field is optional, so an object with none of these keys still gives an empty
	 * EmoticonPackage. md5_code maps to setMd5, while emoticions and tags are handed to
	 * parseEmoticons and parseTags.
	 */
	private static EmoticonPackage parseEmoticonPackage(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		EmoticonPackage emoticonPackage = new EmoticonPackage();
		if (!jsonObject.isNull("guid")) {
			emoticonPackage.setGuid(jsonObject.getString("guid"));
		}
		if (!jsonObject.isNull("name")) {
			emoticonPackage.setName(jsonObject.getString("name"));
		}
		if (!jsonObject.isNull("banner")) {
			emoticonPackage.setBanner(jsonObject.getString("banner"));
		}
		if (!jsonObject.isNull("intro")) {
			emoticonPackage.setIntro(jsonObject.getString("intro"));
		}
		if (!jsonObject.isNull("copyright")) {
			emoticonPackage.setCopyright(jsonObject.getString("copyright"));
		}
		if (!jsonObject.isNull("author")) {
			emoticonPackage.setAuthor(jsonObject.getString("author"));
		}
		// Timestamps are read as milliseconds since the epoch; for example 1000 becomes one second
		// past the epoch.
		if (!jsonObject.isNull("createtime")) {
			emoticonPackage.setCreatetime(new Date((Long)jsonObject.getLong("createtime")));
		}
		if (!jsonObject.isNull("updatetime")) {
			emoticonPackage.setUpdatetime(new Date((Long)jsonObject.getLong("updatetime")));
		}
		if (!jsonObject.isNull("display_order")) {
			emoticonPackage.setDisplayOrder(jsonObject.getInt("display_order"));
		}
		if (!jsonObject.isNull("emoticions")) {
			emoticonPackage.setEmoticions(parseEmoticons(jsonObject.getJSONArray("emoticions")));
		}
		if (!jsonObject.isNull("tags")) {
			emoticonPackage.setTags(parseTags(jsonObject.getJSONArray("tags")));
		}
		if (!jsonObject.isNull("type")) {
			emoticonPackage.setType(jsonObject.getString("type"));
		}
		if (!jsonObject.isNull("chat_icon")) {
			emoticonPackage.setChatIcon(jsonObject.getString("chat_icon"));
		}
		if (!jsonObject.isNull("cover")) {
			emoticonPackage.setCover(jsonObject.getString("cover"));
		}
		if (!jsonObject.isNull("downstate")) {
			emoticonPackage.setDownstate(jsonObject.getString("downstate"));
		}
		if (!jsonObject.isNull("downloadpro")) {
			// downloadpro is read as a double and narrowed to float, so precision beyond float is
			// rounded away.
			emoticonPackage.setDownloadpro((float) jsonObject.getDouble("downloadpro"));
		}
		if (!jsonObject.isNull("promotion")) {
			emoticonPackage.setPromotion(jsonObject.getInt("promotion"));
		}
		if (!jsonObject.isNull("is_emoji")) {
			emoticonPackage.setIs_emoji(jsonObject.getBoolean("is_emoji"));
		}
		if (!jsonObject.isNull("recommend_pic")) {
			emoticonPackage.setRecommend_pic(jsonObject.getString("recommend_pic"));
		}
		if (!jsonObject.isNull("md5_code")) {
			emoticonPackage.setMd5(jsonObject.getString("md5_code"));
		}
		if (!jsonObject.isNull("preload")) {
			emoticonPackage.setPreload(jsonObject.getString("preload"));
		}
		if (!jsonObject.isNull("restrict_region")) {
			emoticonPackage.setRestrict_region(jsonObject.getString("restrict_region"));
		}
		return emoticonPackage;
	}

	/**
	 * Each tag needs both guid and label; one tag missing either throws and ends the whole parse.
	 */
	private static List<Tags> parseTags(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null) {
			return null;
		}
		List<Tags> tags = new ArrayList<Tags>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject tagObject = jsonArray.getJSONObject(i);
			Tags tag = new Tags();
			tag.setGuid(tagObject.getString("guid"));
			tag.setLabel(tagObject.getString("label"));
			tags.add(tag);
		}
		return tags;
	}

	private static List<Emoticon> parseEmoticons(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null) {
			return null;
		}
		List<Emoticon> emoticons = new ArrayList<Emoticon>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject emoticonObject = jsonArray.getJSONObject(i);
			emoticons.add(parseEmoticon(emoticonObject));
		}
		return emoticons;
	}

	/**
	 * guid, emo_text, emo_code and thumbail are required, while main_image, tags, package_id and
	 * is_emoji are optional. is_emoji is applied through isEmoji(boolean) instead of a
	 * set-prefixed method.
	 */
	private static Emoticon parseEmoticon(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		Emoticon emoticon = new Emoticon();
		emoticon.setGuid(jsonObject.getString("guid"));
		emoticon.setEmoText(jsonObject.getString("emo_text"));
		emoticon.setEmoCode(jsonObject.getString("emo_code"));
		emoticon.setThumbail(jsonObject.getString("thumbail"));
		if (!jsonObject.isNull("main_image")) {
			emoticon.setMainImage(jsonObject.getString("main_image"));
		}
		if (!jsonObject.isNull("tags") && jsonObject.get("tags")!=null) {
			emoticon.setTags(parseTags(jsonObject.getJSONArray("tags")));
		}
		if (!jsonObject.isNull("package_id") && jsonObject.get("package_id")!=null) {
			emoticon.setPackage_id(jsonObject.getString("package_id"));
		}
		if (!jsonObject.isNull("is_emoji")) {
			emoticon.isEmoji(jsonObject.getBoolean("is_emoji"));
		}
		return emoticon;
	}

	/**
	 * Uses the same required layout as PackageCategory but with banner_name, plus an optional
	 * isActive and millisecond timestamps.
	 */
	private static AdBannerInfo parseAdBannerInfo(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		AdBannerInfo adBannerInfo = new AdBannerInfo();
		adBannerInfo.setGuid(jsonObject.getString("guid"));
		adBannerInfo.setBannerName(jsonObject.getString("banner_name"));
		adBannerInfo.setEmoticionPackages(parseEmoticonPackages(jsonObject.getJSONArray("emoticion_packages")));
		adBannerInfo.setCodeField(jsonObject.getString("code"));
		if (!jsonObject.isNull("isActive")) {
			adBannerInfo.setIsActive(jsonObject.getBoolean("isActive"));
		}
		if (!jsonObject.isNull("createtime")) {
			adBannerInfo.setCreatetime(new Date((Long)jsonObject.getLong("createtime")));
		}
		if (!jsonObject.isNull("updatetime")) {
			adBannerInfo.setUpdatetime(new Date((Long)jsonObject.getLong("updatetime")));
		}
		return adBannerInfo;
	}

	/**
	 * access_token and expires_in are required, and expires_in is read as an int.
	 */
	private static AccessToken parseAccessToken(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		AccessToken accessToken = new AccessToken();
		accessToken.setAccessToken(jsonObject.getString("access_token"));
		accessToken.setExpiresIn(jsonObject.getInt("expires_in"));
		return accessToken;
	}

	/**
	 * Adds required app_id and app_secret to the AccessToken layout.
	 */
	private static ThirdPartyAccessToken parseThirdPartyAccessToken(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		ThirdPartyAccessToken accessToken = new ThirdPartyAccessToken();
		accessToken.setAccessToken(jsonObject.getString("access_token"));
		accessToken.setExpiresIn(jsonObject.getInt("expires_in"));
		accessToken.setAppId(jsonObject.getString("app_id"));
		accessToken.setAppSecret(jsonObject.getString("app_secret"));
		return accessToken;
	}

	/**
	 * Builds the body for EmoticionUsageRequest, BatchQueryRequest or EventRequest; any other type
	 * gives "{}" and null gives an empty string. A JSONException is printed and not rethrown, so
	 * the caller gets whatever fields were written before the failure.
	 */
	@SuppressLint("NewApi")
	public static String toJson(Object object) {
		if (object == null) {
			return "";
		}
		JSONObject jsonObject = new JSONObject();
		try {
			if (object instanceof EmoticionUsageRequest) {
				EmoticionUsageRequest request = (EmoticionUsageRequest) object;
				if (request.getPackageId()!=null && !request.getPackageId().equals("")) {
					jsonObject.put("package_id", request.getPackageId());
				}
				// A missing or empty usage list still writes usages as an empty array, so the key
				// is present even when there are no usages; codes and events below follow the same
				// rule.
				if (request.getUsages() != null && request.getUsages().size() !=0) {
					JSONArray usagesArray = new JSONArray();
					for (EmoticionUsage usage : request.getUsages()) {
						JSONObject usageObject = new JSONObject();
						usageObject.put("emoji_id", usage.getEmojiId());
						usageObject.put("emoji_text", usage.getEmojiText());
						usageObject.put("action", usage.getAction());
						// A usage's package_id is left out when it is null or empty.
						if (usage.getPackage_id()!= null && !usage.getPackage_id().equals("")) {
							usageObject.put("package_id", usage.getPackage_id());
						}
						usagesArray.put(usageObject);
					}
					jsonObject.put("usages", usagesArray);
				} else {
					jsonObject.put("usages", new JSONArray());
				}
			} else if (object instanceof BatchQueryRequest) {
				BatchQueryRequest request = (BatchQueryRequest) object;
				if (request.getCodes() != null && request.getCodes().size() != 0) {
					JSONArray codesArray = new JSONArray();
					for (String code : request.getCodes()) {
						codesArray.put(code);
					}
					jsonObject.put("codes", codesArray);
				}else {
					jsonObject.put("codes", new JSONArray());
				}
			}else if (object instanceof EventRequest) {
				EventRequest eventRequest = (EventRequest) object;
				jsonObject.put("sdk_mode",eventRequest.getSdk_mode());
				if (eventRequest.getEvents()!= null && eventRequest.getEvents().size() != 0) {
					JSONArray eventsArray = new JSONArray();
					for (BQMMEvent event: eventRequest.getEvents()) {
						JSONObject eventObject = new JSONObject();
						eventObject.put("event_title", event.getEvent_title());
						eventObject.put("event_type", event.getEvent_type());
						eventObject.put("timestamp", event.getTimestamp());
						// event_param holds JSON text that is parsed into a nested object. Text
						// that is not a JSON object is printed and left out, so that event is
						// sent without event_param and the other events are kept.
						if (!isBlank(event.getEvent_param())) {
							try {
								eventObject.put("event_param",new JSONObject(event.getEvent_param()));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						eventsArray.put(eventObject);
					}
					jsonObject.put("events",eventsArray);
				}else {
					jsonObject.put("events", new JSONArray());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Only null and the empty string count as blank; whitespace counts as content.
	 */
	private static boolean isBlank(String  str)
	{
		return str == null || str.equals("");
	}

}
