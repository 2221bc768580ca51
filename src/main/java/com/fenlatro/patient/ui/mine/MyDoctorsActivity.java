/*
 * Shows the user's doctor list and lets the user add a doctor by scanning a QR code. initView
 * places a FragmentDoctorList of type TP_MY_DOCTOR_LIST in the container, and the scan button
 * starts CaptureActivity, or the login screen when no user is stored. onActivityResult reads the
 * scanned text, takes d and h from either a URL's query or a rearranged Base64 JSON payload, posts
 * them with the user's ids to addFocusDoctor, and on success refreshes the fragment.
 */
package com.fenlatro.patient.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.app.LoginActivity;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.chat.DoctorListActivity;
import com.fenlatro.patient.ui.chat.FragmentDoctorList;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDoctorsActivity extends BaseActivity {

    private static final String TAG = "MyDoctorsActivity";

    /**
     * Kept so a successful follow can call onRefresh on the shown list; set in initView.
     */
    FragmentDoctorList fragment;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_doctors);

    }

    @Override
    protected void initView() {

        setActionBar(R.string.menu_my_doctor);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        fragment = FragmentDoctorList.newInstance(FragmentDoctorList.TP_MY_DOCTOR_LIST);
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    @OnClick(R.id.btn_query)
    protected void queryDoctors() {

        UIHelper.showAty(this, DoctorListActivity.class);
    }

    @OnClick(R.id.btn_scan)
    protected void onScanClick() {

        if (AppContext.context().getUser_2() == null) {
            UIHelper.showAty(this, LoginActivity.class);
        } else {
            Intent openCameraIntent = new Intent(this, CaptureActivity.class);
            // Request code 0 is not checked on return; any RESULT_OK result carrying extras is
            // treated as a scan.
            startActivityForResult(openCameraIntent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                String scanResult = bundle.getString("result");
                String duid;
                String hosid;
                // Text starting with http is parsed as a URI and d and h are read as query
                // parameters; a missing parameter gives null rather than an exception.
                if (scanResult.startsWith("http") || scanResult
                        .startsWith("https")) {
                    try {
                        Uri uri = Uri.parse(scanResult);
                        duid = uri.getQueryParameter("d");
                        hosid = uri.getQueryParameter("h");
                    } catch (Exception e) {
                        UIHelper.showToast("二维码解析错误,请扫描医生二维码");
                        return;
                    }
                } else {
                    try {
                        // the last 10 characters are moved to the front before Base64 decoding
                        String begin = scanResult.substring(0, scanResult.length
                                () - 10);
                        // Example: for the 14-character text ABCDEFGHIJKLMN, begin is ABCD and end
                        // is EFGHIJKLMN, so EFGHIJKLMNABCD is decoded. Text shorter than 10
                        // characters makes substring throw, which the catch turns into the error
                        // toast.
                        String end = scanResult.substring(scanResult.length() - 10);
                        String rearranged = end + begin;
                        String result = new String(Base64.decode(rearranged
                                .getBytes(), Base64.DEFAULT));
                        JsonObject json = new Gson().fromJson(result,
                                JsonObject.class);
                        // Gson returns null for empty input, so a blank decoded payload gets the
                        // same error toast as a parse exception.
                        if (json == null) {
                            UIHelper.showToast
                                    ("二维码解析错误,请扫描医生二维码");
                            return;
                        }
                        duid = JsonUtil.getString(json, "d");
                        hosid = JsonUtil.getString(json, "h");

                    } catch (Exception e) {
                        UIHelper.showToast("二维码解析错误,请扫描医生二维码");
                        return;
                    }
                }

                // The follow request is sent when at least one of duid and hosid is non-empty; the
                // other may be put into the map as null.
                if (TextUtils.isEmpty(duid) && TextUtils.isEmpty(hosid)) {
                    UIHelper.showToast("二维码解析错误,请扫描医生二维码");
                } else {

                    // params
                    User.UserEntity user = AppContext.context().getUser_2();
                    Map<String, Object> params = new HashMap<>();
                    params.put("hosid", hosid);
                    params.put("duid", duid);
                    params.put("uid", user.getUid());
                    params.put("puid", user.getPuid());
                    params.put("card", user.getCard());
                    // focus is sent as 1 with the stored user's uid, puid and card.
                    params.put("focus", 1);

                    ApiService service = RestClient.createService(ApiService
                            .class);
                    service.addFocusDoctor(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RespSubscriber<JsonObject>(this,
                                    true) {

                                @Override
                                public void onSucceed(JsonObject response,
                                                      String message) {
                                    UIHelper.showToast(message);
                                    fragment.onRefresh();

                                }
                            });

                    Log.d(TAG, "onActivityResult: " + scanResult);

                }
            }
        }
    }
}
