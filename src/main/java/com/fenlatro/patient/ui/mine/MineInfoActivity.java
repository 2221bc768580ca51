/*
 * Shows and edits the stored user's profile: initData fetches the user's info through ApiService
 * and fills the views, the birth picker, region wheel and ID-card focus handler edit them, and
 * onSave validates the fields and posts them as a map. A successful save or phone change sets
 * isUpdated and reloads the info, and from then on each load also writes the fetched user into
 * AppContext. Avatar changes go through CameraProxy: the bottom dialog starts a camera or album
 * request, onActivityResult hands matching results back to it, and its onSuccess callback uploads
 * the image as a multipart map and redraws the avatar.
 */
package com.fenlatro.patient.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppConfig;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.FileUtils;
import com.fenlatro.patient.helper.IDCardInfoExtractor;
import com.fenlatro.patient.helper.IDCardUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.helper.camera.CameraProxy;
import com.fenlatro.patient.helper.camera.CameraResult;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserInfoEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RespSubscriber;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.app.ChangePhoneNumActivity;
import com.fenlatro.patient.ui.ask.LocateWheelDialog;
import com.fenlatro.patient.ui.base.BaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineInfoActivity extends BaseActivity implements CameraResult {

    @InjectView(R.id.img_avatar)
    protected ImageView mImgAvatar;
    @InjectView(R.id.tv_mobile_num)
    protected TextView mTvMblNum;
    @InjectView(R.id.tv_nickname)
    protected TextView mTvNickName;
    @InjectView(R.id.tv_name)
    protected TextView mTvName;
    @InjectView(R.id.rdg_btn)
    protected RadioGroup mSexRdg;
    @InjectView(R.id.tv_card_num)
    protected TextView mTvCardNum;
    @InjectView(R.id.tv_birth)
    protected TextView mTvBirth;
    @InjectView(R.id.tv_locate)
    protected TextView mTvLocate;
    @InjectView(R.id.tv_deta_locate)
    protected TextView mTvDetaLocate;
    @InjectView(R.id.btn_cancel)
    AppCompatButton mBtnCancel;
    /**
     * Built once in initView with today's date as its start; its listener writes the chosen date,
     * formatted by DateUtils, into mTvBirth.
     */
    private SlideDateTimePicker mDateTimePicker;

    private CameraProxy cameraProxy;

    private LocateWheelDialog dialog;
    /**
     * Set true after a successful save or phone change; while true, each later setViewData also
     * stores the fetched user in AppContext. Nothing in this class sets it back to false.
     */
    private boolean isUpdated;
    /**
     * Holds the data of the last info response; setUserFace and onCancelUser read it, so it is
     * null until the first successful load.
     */
    private User.UserEntity userEntity;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_user_information);
    }

    @Override
    protected void initView() {

        super.initView();
        setActionBar(R.string.personal_info);
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvBirth.setText(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date())
                .build();
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before the first load so the avatar dialog and onActivityResult can use it; this
        // activity is passed for both arguments and implements CameraResult.
        cameraProxy = new CameraProxy(this, this);
        onLoadUserInfo();
    }

    /**
     * A null response or null data leaves the screen unchanged. Sex "0" checks the female button
     * and any other value, null included, checks male.
     */
    private void setViewData(final UserInfoEntity info) {
        if (info != null) {
            userEntity = info.getData();
            if (userEntity != null) {
                if (isUpdated) {
                    User u = new User();
                    u.setUser(userEntity);
                    AppContext.context().saveUser(u);
                }
                mTvMblNum.setText(userEntity.getMobilephone());
                mTvName.setText(userEntity.getUsername());
                mTvNickName.setText(userEntity.getNickname());
                mTvCardNum.setText(userEntity.getCard());
                mTvBirth.setText(userEntity.getBirthday());
                mTvLocate.setText(userEntity.getAddress());
                //0:woman,1:man
                if ("0".equals(userEntity.getSex()))
                    mSexRdg.check(R.id.rdbtn_female);
                else
                    mSexRdg.check(R.id.rdbtn_male);

                mTvDetaLocate.setText(userEntity.getAddressextend());
                setUserFace();
                // The cancel button is made visible only for a user with an empty puid;
                // onCancelUser checks the same condition again before acting.
                if (TextUtils.isEmpty(userEntity.getPuid())) {
                    mBtnCancel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setUserFace() {
        if (userEntity != null) {
            String url = RestClient.getFaceURL(userEntity.getUuid());
            // The cached image for the uuid-based URL is removed first so that a newly uploaded
            // avatar at the same URL is fetched again rather than served from the cache.
            AppContext.removeImageCache(url);
            AppContext.getImageLoader().displayImage(url, mImgAvatar);
        }
    }

    /**
     * called when need reload user info
     * @param updated boolean
     */
    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }

    /**
     * query the user info
     */
    private void onLoadUserInfo() {
        DataCacheManager.getInstance().onLoadUserPatient();
        ApiService service = RestClient.createService(ApiService.class);
        // The request uses the uid of the user stored in AppContext; success fills the views
        // through setViewData and failure shows the server's error message.
        User.UserEntity ue = AppContext.context().getUser_2();
        Call<RespEntity<UserInfoEntity>> call = service.getUserInfo(ue.getUid());
        call.enqueue(new RespHandler<UserInfoEntity>() {
            @Override
            public void onSucceed(RespEntity<UserInfoEntity> resp) {
                setViewData(resp.getResponse_params());
            }

            @Override
            public void onFailed(RespEntity<UserInfoEntity> resp) {
                UIHelper.showToast(resp.getError_msg());
            }
        });
    }

    private void showWheelDialog() {

        if (dialog == null) {
            dialog = new LocateWheelDialog(this);
        }
        // The dialog object is reused across taps, but its listener is set again each time; the
        // picked region text goes into mTvLocate.
        dialog.setOnResClickListener(new LocateWheelDialog.OnResClickListener() {
            @Override
            public void onSelected(String r) {
                mTvLocate.setText(r);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returns null after a toast for the first failing check, in the order ID card, birthday,
     * region; only when all three pass is the map built. Example: a valid card with an empty
     * birthday returns null after the birthday toast, and the region is never checked.
     */
    private Map<String, Object> genParam() {

        Map<String, Object> param = null;
        String strCardN = mTvCardNum.getText().toString();
        String strBirth = mTvBirth.getText().toString();
        String strLocate = mTvLocate.getText().toString();

        if (!IDCardUtil.isValidatedAllIdcard(strCardN)) {
            UIHelper.showToast("请输入正确的身份证号码!");
        } else if (TextUtils.isEmpty(strBirth)) {
            UIHelper.showToast("请输入出生日期");
        } else if (TextUtils.isEmpty(strLocate)) {
            UIHelper.showToast("请输入所在区域");
        } else {
            User.UserEntity u = AppContext.context().getUser_2();
            param = new HashMap<>();
            param.put("uid", u.getUid());
            param.put("nickname", mTvNickName.getText().toString());
            param.put("username", mTvName.getText().toString());
            // Sex goes out as an integer, 0 when the female button is checked and 1 otherwise,
            // matching the "0" female code that setViewData reads back.
            param.put("sex", mSexRdg.getCheckedRadioButtonId() == R.id
                    .rdbtn_female ? 0 : 1);
            param.put("birthday", strBirth);
            param.put("card", strCardN);
            param.put("address", strLocate);
            param.put("addressextend", mTvDetaLocate.getText().toString());
        }

        return param;
    }

    @OnFocusChange(R.id.tv_card_num)
    protected void edtTextFocus(View v, boolean hasFocus) {
        if (!hasFocus) {
            String card = mTvCardNum.getText().toString();
            if (!IDCardUtil.isValidatedAllIdcard(card)) {
                UIHelper.showToast("请输入正确的身份证号码!");
            } else {
                IDCardInfoExtractor extractor = new IDCardInfoExtractor(card);
                mTvBirth.setText(extractor.getYear() + "-" + extractor.getMonth
                        () + "-" + extractor.getDay());
                //0:woman,1:man
                if ("0".equals(extractor.getGender()))
                    mSexRdg.check(R.id.rdbtn_female);
                else
                    mSexRdg.check(R.id.rdbtn_male);
            }
        }
    }

    @OnClick(R.id.tv_arrow1)
    protected void setAvatar() {

        showSetPicWayDialog();
    }

    /**
     * update phone number
     */
    @OnClick(R.id.tv_arrow2)
    protected void setMblNum() {
        // 39 is the request code that onActivityResult matches to reload the user info after the
        // phone number changes.
        ChangePhoneNumActivity.startAty(this, 39);
    }

    @OnClick(R.id.rl_birth)
    protected void onTouchBirth() {

        mDateTimePicker.show();
    }

    @OnClick(R.id.rl_locate)
    protected void locate() {

        // Taps for which isFastDoubleClick returns true are ignored, so rapid repeats do not open
        // the wheel dialog again.
        if (!isFastDoubleClick()) {
            showWheelDialog();
        }
    }

    @OnClick(R.id.tv_save)
    protected void onSave() {

        // The keyboard is hidden before the fields are read; when genParam returns null no
        // progress dialog or request is started.
        DeviceHelper.hideSoftKeyboard(getCurrentFocus());
        Map<String, Object> param = genParam();
        if (param != null) {
            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity> call = service.upuProfile(param);
            call.enqueue(new RespHandler() {
                @Override
                public void onSucceed(RespEntity resp) {
                    upResult(resp);
                }

                @Override
                public void onFailed(RespEntity resp) {
                    dismissProcessDialog();
                    UIHelper.showToast(resp.getError_msg());
                }
            });
        }
    }

    /**
     * The server message is shown for every response that reaches onSucceed; only error code 0
     * marks the profile updated and reloads it, and that reload then saves the new user in
     * AppContext.
     */
    private void upResult(RespEntity resp) {
        dismissProcessDialog();
        UIHelper.showToast(resp.getError_msg());
        if (resp.getError_code() == 0) {
            setUpdated(true);
            onLoadUserInfo();
        }
    }

    /**
     * show dialog for user select way to set head portrait
     */
    private void showSetPicWayDialog() {
        DialogUtils.showBottomListDialog(this, Arrays.asList(getResources()
                .getStringArray(R.array.add_picture_way)), new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View
                    view, int position) {
                dialog.dismiss();
                // Position 0 creates the take-photo path and starts camera capture with cropping,
                // position 1 picks from the album; both use AppConfig.DEFAULT_SAVE_IMAGE_PATH. Any
                // other position only dismisses the dialog.
                switch (position) {
                    case 0:
                        FileUtils.createTakePhotoPath();
                        cameraProxy.getPhoto2CameraCrop(AppConfig
                                .DEFAULT_SAVE_IMAGE_PATH);
                        break;
                    case 1:
                        cameraProxy.getPhoto2Album(AppConfig
                                .DEFAULT_SAVE_IMAGE_PATH);
                        break;
                }
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        Log.d("Patient", "[MineInfoActivity] onActivityResult: " +
                requestCode + "," + resultCode);
        // Only RESULT_OK results are handled. Request code 1001 and CameraProxy's camera-crop,
        // crop and album codes are forwarded to cameraProxy, which reports back through onSuccess
        // or onFail; 39 is the phone change started by setMblNum.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001 || requestCode == CameraProxy.REQUEST_CAMERA_CROP || requestCode ==
                    CameraProxy.REQUEST_CROP || requestCode == CameraProxy.REQUEST_ALBUM) {
                cameraProxy.onResult(requestCode, resultCode, imageReturnIntent);
            } else if (requestCode == 39) {
                // 修改电话号码成功
                setUpdated(true);
                onLoadUserInfo();
            }

        }
    }

    @Override
    public void onSuccess(String path) {
        Log.d("Patient", "[MineInfoActivity] onSuccess: " + path);

        MediaType txMediaType = MediaType.parse("text/plain");

        User.UserEntity u = AppContext.context().getUser_2();
        Map<String, RequestBody> map = new HashMap<>();
        // 设置ｕｕｉｄ
        map.put("useruuid", RequestBody.create(txMediaType, u.getUuid()));
        // 设置头像类型
        map.put("facetype", RequestBody.create(txMediaType, "0"));

        MediaType imgMediaType = MediaType.parse("image/*");
        String fileName = FileUtils.getFileName(path);
        // the part name carries the file name into the multipart header
        map.put("files\"; filename=\"" + fileName + "\"", RequestBody.create(imgMediaType, new File(path)));

        // Both paths end in onProResult with the response; only success first reloads the avatar
        // through setUserFace.
        uptUserFace(map, new RespHandler() {
            @Override
            public void onSucceed(RespEntity resp) {
                setUserFace();
                onProResult(resp);
            }

            @Override
            public void onFailed(RespEntity resp) {
                onProResult(resp);
            }
        });
    }

    @Override
    public void onFail(String s) {

    }

    /**
     * Shows the progress dialog and enqueues the upload with the given handler, so the caller
     * decides what happens on each response.
     */
    private void uptUserFace(Map<String, RequestBody> params, RespHandler respHandler) {
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.uptUserFace(params);
        call.enqueue(respHandler);
    }

    /**
     * cancel user
     */
    @OnClick(R.id.btn_cancel)
    protected void onCancelUser() {
        // A user with a puid gets a toast and nothing is sent; otherwise a confirm dialog asks
        // first, and only its listener sends the cancel request keyed by the user's mobile phone.
        if (!TextUtils.isEmpty(userEntity.getPuid())) {
            UIHelper.showToast("已关联患者，不能注销");
        } else {
            DialogUtils.getConfirmDialog(this, "该用户没有完善患者信息，是否删除?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("mobilephone", userEntity.getMobilephone());
                    ApiService service = RestClient.createService(ApiService.class);
                    // The request runs on the io scheduler and is observed on the main thread so
                    // the toast can touch the UI; only success is handled here, showing the server
                    // message.
                    service.cancelReLation(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RespSubscriber() {
                                @Override
                                public void onSucceed(Object response, String message) {
                                    UIHelper.showToast(message);
                                }
                            });


                }
            }).show();
        }
    }
}
