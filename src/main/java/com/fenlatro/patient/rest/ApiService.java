/*
 * Declares the patient app's server endpoints as a Retrofit interface, grouped by area. Each
 * method's annotations fix the path, how arguments are sent and how the reply is decoded, and
 * Retrofit builds the implementation. Call methods run through execute or enqueue. Observable
 * methods run on subscription and need an RxJava call adapter registered on the Retrofit instance.
 * Typed RespEntity results give model objects directly, while JsonObject and JsonArray payloads
 * leave parsing to the caller.
 */
package com.fenlatro.patient.rest;

import com.fenlatro.patient.model.ArticleList;
import com.fenlatro.patient.model.ContactGroupList;
import com.fenlatro.patient.model.ContactList;
import com.fenlatro.patient.model.DoctorInfo;
import com.fenlatro.patient.model.DoctorList;
import com.fenlatro.patient.model.GroupDeta;
import com.fenlatro.patient.model.GroupList;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.PatUserList;
import com.fenlatro.patient.model.QuestionList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.STopicEntity;
import com.fenlatro.patient.model.SuggClassList;
import com.fenlatro.patient.model.TopicBarList;
import com.fenlatro.patient.model.TopicReplyList;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserInfoEntity;
import com.fenlatro.patient.model.UserPatientEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 患者端服务器接口。所有接口都是 POST "api/<方法名>":
 * Map 参数以 JSON 作为请求体, String 参数作为查询参数, 上传文件的接口用 multipart。
 * 返回 {"error_code":0,"error_msg":"...","response_params":...} (RespEntity), 返回 JsonObject 的接口除外。
 */
public interface ApiService {
    // ---- 登录与用户 ----
    @POST("api/login")
    Call<RespEntity<User>> login(@Body HashMap<String, String> params);

    /**
     * Raw RespEntity: response_params has no declared type, so callers should rely only on
     * error_code and error_msg.
     */
    @POST("api/updatepwd")
    Call<RespEntity> updatepwd(@Body Map<String, String> params);

    @POST("api/getUserInfo")
    Call<RespEntity<UserInfoEntity>> getUserInfo(@Query("uid") String uid);

    /**
     * Map<String, Object> lets values be numbers or nested objects in the JSON body, not only
     * strings.
     */
    @POST("api/upuProfile")
    Call<RespEntity> upuProfile(@Body Map<String, Object> params);

    /**
     * Each map entry becomes one multipart part named by its key, and each RequestBody sets that
     * part's content type.
     */
    @Multipart
    @POST("api/uptUserFace")
    Call<RespEntity> uptUserFace(@PartMap Map<String, RequestBody> params);

    /**
     * Returns an Observable, so nothing is sent until it is subscribed, and each new subscription
     * sends the request again.
     */
    @POST("api/cancelReLation")
    Observable<RespEntity> cancelReLation(@Body Map<String, String> params);

    @POST("api/acceptInvite")
    Call<RespEntity> acceptInvite(@Body Map<String, Object> params);

    /**
     * Takes no parameters, and the caller reads the returned JsonObject's fields itself.
     */
    @POST("api/checkVersion")
    Call<JsonObject> checkVersion();

    // ---- 医生、好友、群组 ----
    @POST("api/getDoctorBaseInfo")
    Call<RespEntity<DoctorInfo>> getDoctorBaseInfo(@Query("duid") String duid);

    @POST("api/getDoctorList")
    Call<RespEntity<DoctorList>> getDoctorList(@Body Map<String, Object> params);

    @POST("api/getMyDoctorList")
    Call<RespEntity<DoctorList>> getMyDoctorList(@Body Map<String, String> params);

    @POST("api/addFocusDoctor")
    Observable<RespEntity<JsonObject>> addFocusDoctor(@Body Map<String, Object> params);

    @POST("api/addFriend")
    Call<RespEntity> addFriend(@Body Map<String, Object> params);

    @POST("api/deleteFriend")
    Call<RespEntity> deleteFriend(@Body Map<String, String> params);

    @POST("api/getLinkPersonList")
    Observable<RespEntity<JsonObject>> getLinkPersonList(@Body Map<String, String> params);

    @POST("api/getMyContactList")
    Call<RespEntity<ContactList>> getMyContactList(@Body Map<String, Object> params);

    @POST("api/getMyContactGroupList")
    Call<RespEntity<ContactGroupList>> getMyContactGroupList(@Query("uid") String uid);

    @POST("api/getMyGroupList")
    Observable<RespEntity<JsonObject>> getMyGroupList(@Query("uid") String uid, @Query("type") String type);

    @POST("api/getMyGroupList")
    Observable<RespEntity<JsonObject>> getMyGroupList(@Query("uid") String uid);

    @POST("api/isJoinGroup")
    Observable<RespEntity<JsonObject>> isJoinGroup(@Query("uid") String uid, @Query("groupid") String groupid);

    @POST("api/getHotGroups")
    Observable<RespEntity<GroupList>> getHotGroups(@Body Map<String, String> params);

    /**
     * response_params is a JSON array here, so the caller iterates and converts the elements
     * itself.
     */
    @POST("api/getHotGroupIds")
    Observable<RespEntity<JsonArray>> getHotGroupIds(@Body Map<String, String> params);

    @POST("api/getGroupDeta")
    Call<RespEntity<GroupDeta>> getGroupDeta(@Query("groupid") String groupid);

    @POST("api/joinGroup")
    Call<RespEntity> joinGroup(@Query("uid") String uid, @Query("groupid") String groupid);

    @POST("api/getDoctorVisitTime")
    Call<RespEntity<JsonObject>> getDoctorVisitTime(@Query("duid") String duid);

    @POST("api/getMyAskList")
    Call<RespEntity<JsonObject>> getMyAskList(@Query("uid") String uid);

    // ---- 患者、就诊、预约 ----
    @POST("api/getUserPatient")
    Call<RespEntity<List<UserPatientEntity>>> getUserPatient(@Query("uid") String uid);

    @POST("api/patientBaseInfo")
    Call<RespEntity> patientBaseInfo(@Body Map<String, Object> params);

    @POST("api/updatepatient")
    Call<RespEntity> updatepatient(@Body Map<String, Object> params);

    @POST("api/getHosPatientUser")
    Call<RespEntity<PatUserList>> getHosPatientUser(@Body Map<String, Object> params);

    /**
     * Both this and getClinicList decode into HosPaitentList, so each record arrives as a
     * HosPatientEntity with getDoctor available.
     */
    @POST("api/getHosPatientByDuid")
    Call<RespEntity<HosPaitentList>> getHosPatientByDuid(@Body Map<String, Object> params);

    @POST("api/getClinicList")
    Call<RespEntity<HosPaitentList>> getClinicList(@Body Map<String, String> params);

    /**
     * Raw RespEntity for both import calls, so only the status is typed.
     */
    @POST("api/importInHospitalVisit")
    Call<RespEntity> importInHospitalVisit(@Body Map<String, Object> params);

    @POST("api/importInHospitalPatientsByCase")
    Call<RespEntity> importInHospitalPatientsByCase(@Body Map<String, Object> params);

    @POST("api/patientReport")
    Call<RespEntity<JsonObject>> patientReport(@Body Map<String, String> params);

    /**
     * RespEntity<String> needs response_params to be a JSON string; an object or array there fails
     * decoding.
     */
    @POST("api/getYyghHomeUrl")
    Call<RespEntity<String>> getYyghHomeUrl(@Body Map<String, Object> params);

    @POST("api/getYyghHospital")
    Call<RespEntity<String>> getYyghHospital(@Body Map<String, Object> params);

    // ---- 咨询、消息、随访、问卷 ----
    @Multipart
    @POST("api/pubAsk")
    Call<RespEntity<JsonObject>> pubAsk(@PartMap Map<String, RequestBody> params);

    @POST("api/pushMSgs")
    Call<RespEntity<JsonObject>> pushMSgs(@Body Map<String, String> params);

    @POST("api/getPatientFollowupList")
    Call<RespEntity<JsonObject>> getPatientFollowupList(@Body Map<String, Object> params);

    @POST("api/getPatientPlanList")
    Call<RespEntity<JsonObject>> getPatientPlanList(@Body Map<String, String> params);

    @POST("api/getPlanRemindList")
    Call<RespEntity<JsonObject>> getPlanRemindList(@Body Map<String, String> params);

    @POST("api/getTxItemList")
    Call<RespEntity<JsonObject>> getTxItemList(@Body Map<String, String> params);

    @POST("api/pushMsgToSingleDevice")
    Call<RespEntity<JsonObject>> pushMsgToSingleDevice(@Body Map<String, Object> params);

    @POST("api/stopAutoMessagePush")
    Call<RespEntity> stopAutoMessagePush(@Body Map<String, Object> params);

    /**
     * A bare JsonObject with no error_code getter, so the caller checks its fields for status
     * directly.
     */
    @POST("api/clearmsgnum")
    Call<JsonObject> clearmsgnum(@Body Map<String, Object> params);

    @POST("api/getGenwenkuanurl")
    Call<JsonObject> getGenwenkuanurl(@Body Map<String, Object> params);

    @POST("api/genWenjuanurlbyaskid")
    Call<JsonObject> genWenjuanurlbyaskid(@Body Map<String, Object> params);

    /**
     * Decodes straight into QuestionList, so each entry exposes askuuid and title.
     */
    @POST("api/getQuestionNaireNewList")
    Call<RespEntity<QuestionList>> getQuestionNaireNewList(@Body Map<String, String> params);

    // ---- 健康档案 ----
    @POST("api/getHealthRecordList")
    Call<RespEntity<JsonObject>> getHealthRecordList(@Body Map<String, String> params);

    @POST("api/getTestReportList")
    Call<RespEntity<JsonObject>> getTestReportList(@Body Map<String, String> params);

    @POST("api/addHealthRecord")
    Call<RespEntity<JsonObject>> addHealthRecord(@Body Map<String, Object> params);

    @POST("api/addDrugRecord")
    Call<RespEntity<JsonObject>> addDrugRecord(@Body Map<String, Object> params);

    /**
     * Multipart like uptUserFace, so files can be sent as parts alongside text values.
     */
    @Multipart
    @POST("api/addCheckRecord")
    Call<RespEntity<JsonObject>> addCheckRecord(@PartMap Map<String, RequestBody> params);

    @POST("api/addClinicRecord")
    Call<RespEntity> addClinicRecord(@Body Map<String, Object> params);

    /**
     * No arguments at all; Retrofit sends this POST with an empty body.
     */
    @POST("api/getDrugDictList")
    Call<RespEntity<JsonObject>> getDrugDictList();

    @POST("api/getAnalysisItems")
    Call<RespEntity<JsonArray>> getAnalysisItems();

    /**
     * card and eng both go into the URL, and a null value drops that parameter.
     */
    @POST("api/getTestItemList")
    Call<RespEntity<JsonObject>> getTestItemList(@Query("card") String card, @Query("eng") String eng);

    // ---- 知识库、话题、首页 ----
    @POST("api/advertisementList")
    Observable<RespEntity<JsonArray>> advertisementList();

    /**
     * Observable with a JsonObject payload that the caller parses itself after subscribing.
     */
    @POST("api/getLiveIectureList")
    Observable<RespEntity<JsonObject>> getLiveIectureList(@Query("uid") String uid);

    /**
     * This and getArticleList both decode into ArticleList, but from different paths with
     * different argument styles.
     */
    @POST("api/getSuggList")
    Call<RespEntity<ArticleList>> getSuggList(@Query("uid") String uid);

    @POST("api/getSuggClassList")
    Call<RespEntity<SuggClassList>> getSuggClassList(@Query("uid") String uid);

    /**
     * This and deleteSuggClass take the same uid and code queries and return only a status.
     */
    @POST("api/addSuggClass")
    Call<RespEntity> addSuggClass(@Query("uid") String uid, @Query("code") String code);

    @POST("api/deleteSuggClass")
    Call<RespEntity> deleteSuggClass(@Query("uid") String uid, @Query("code") String code);

    @POST("api/getArticleList")
    Call<RespEntity<ArticleList>> getArticleList(@Body Map<String, String> params);

    @POST("api/getKnowArticleList")
    Call<RespEntity<ArticleList>> getKnowArticleList(@Body Map<String, String> params);

    /**
     * Takes no parameters, and the reply decodes into TopicBarList.
     */
    @POST("api/getTopicBarList")
    Call<RespEntity<TopicBarList>> getTopicBarList();

    @POST("api/getTopicList")
    Observable<RespEntity<JsonObject>> getTopicList(@Body Map<String, String> params);

    @POST("api/getHotTopicList")
    Observable<RespEntity<JsonObject>> getHotTopicList(@Body Map<String, String> params);

    @POST("api/getTopicsByUid")
    Observable<RespEntity<JsonObject>> getTopicsByUid(@Query("uid") String uid);

    @POST("api/getMyReplyTopicList")
    Observable<RespEntity<JsonObject>> getMyReplyTopicList(@Query("uid") String uid);

    /**
     * keyword travels as a URL query that Retrofit percent-encodes, so non-ASCII text can be
     * passed as is.
     */
    @POST("api/searchTopics")
    Observable<RespEntity<JsonObject>> searchTopics(@Query("keyword") String keyword);

    @POST("api/getTopicById")
    Call<RespEntity<STopicEntity>> getTopicById(@Query("topicid") String topicid);

    /**
     * Decodes into TopicReplyList, whose entries nest replies of their own.
     */
    @POST("api/getTopicReplyList")
    Call<RespEntity<TopicReplyList>> getTopicReplyList(@Body Map<String, String> params);

    /**
     * Sends a JSON body rather than multipart, so every value must be JSON-encodable.
     */
    @POST("api/pubTopic")
    Call<RespEntity<JsonObject>> pubTopic(@Body Map<String, Object> params);
}
