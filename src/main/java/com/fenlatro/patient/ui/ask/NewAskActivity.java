/*
 * Lets a user compose and publish a question to a doctor. The doctor, patient and disease are kept
 * both in private fields and in text views; they arrive from launch extras, from the first cached
 * patient, and from picker screens whose results come back through onActivityResult by request
 * code. Images are added through CameraProxy, which reports paths to onSuccess, and are shown by a
 * grid adapter. On publish, genParam checks the visible texts and builds a multipart map of text
 * fields and image files, which onPub sends with pubAsk before setting RESULT_OK.
 */
package com.fenlatro.patient.ui.ask;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppConfig;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.FileUtils;
import com.fenlatro.patient.helper.HandlerHelper;
import com.fenlatro.patient.helper.PermissionUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.helper.camera.CameraProxy;
import com.fenlatro.patient.helper.camera.CameraResult;
import com.fenlatro.patient.manager.DataCacheManager;
import com.fenlatro.patient.model.DiagList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.model.UserPatientEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.ImageGridAdapter;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.chat.DoctorListActivity;
import com.fenlatro.patient.ui.plan.SelectTxItemActivity;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.ui.chatting.ImagePreviewActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class NewAskActivity extends BaseActivity implements CameraResult {

    @InjectView(R.id.tv_doctor)
    protected TextView mTvDoctor;
    @InjectView(R.id.tv_patient)
    protected TextView mTvPatient;
    @InjectView(R.id.tv_dise)
    protected TextView mTvDisea;
    @InjectView(R.id.edt_title)
    protected EditText mEdtTitle;
    @InjectView(R.id.grid_image)
    protected GridView mImgGrid;
    @InjectView(R.id.edt_desc)
    protected EditText mEdtDesc;

    /**
     * Doctor id, name and hospital id, sent as askdoctoruid, askdoctorname and hosid; they come
     * from the launch extras or from request code 7.
     */
    private String mduid;
    private String mdname;
    private String mdhosid;
    //病种
    private String mdiag;
    /**
     * Patient name and id as text, filled by setPatient and sent as nickname and pid.
     */
    private String mpname;
    private String mpuid;

    private CameraProxy cameraProxy;
    private ImageGridAdapter mAdapter;

    /**
     * Starts the form with a preset doctor and waits for its result under request code 38;
     * FragmentMainAsk passes three empty strings, so no doctor is shown at first.
     */
    public static void startAtyForCreate(Activity aty, String dname, String duid, String hosid) {

        Intent intent = new Intent(aty, NewAskActivity.class);
        intent.putExtra("dname", dname);
        intent.putExtra("duid", duid);
        intent.putExtra("hosid", hosid);
        aty.startActivityForResult(intent, 38);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_new_ask);
    }

    @Override
    protected void init() {
        super.init();

        Intent intent = getIntent();
        // Only stored here; initView passes them to setDoctor so the doctor row shows the preset
        // name.
        mdname = intent.getStringExtra("dname");
        mduid = intent.getStringExtra("duid");
        mdhosid = intent.getStringExtra("hosid");

    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.ask);

        cameraProxy = new CameraProxy(this, this);

        mAdapter = new ImageGridAdapter(this);
        mImgGrid = (GridView) findViewById(R.id.grid_image);
        mImgGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mImgGrid.setAdapter(mAdapter);
        mImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell adds a picture; e.g. with a count of 4, tapping position 3
                // calls addPic while positions 0 to 2 open a preview.
                if ((position + 1) == mAdapter.getCount()) {
                    addPic();
                } else {
                    proPic(position, id);
                }
            }
        });

        setDoctor(mdname, mduid, mdhosid);
    }

    @Override
    protected void initData() {
        super.initData();
        DataCacheManager.getInstance().getUserPatients(new DataCacheManager.IDataListener() {
            @Override
            public void onResult(Object entity) {
                // Only the first cached patient is preselected; a null or empty list leaves the
                // patient row as it is.
                List<UserPatientEntity> d = (List<UserPatientEntity>) entity;
                if (d == null || d.isEmpty()) return;
                NewAskActivity.this.setPatient(d.get(0));
            }
        });
    }

    protected void addPic() {
        // Camera and external-storage write permission must both be granted already; otherwise
        // only a message dialog appears and no permission is requested here.
        if (PermissionUtil.checkPermission(this, Manifest.permission.CAMERA) && PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showAddPicWayDialog();
        } else {
            DialogUtils.getMessageDialog(this, "请打开照片访问权限").show();
        }
    }

    private void proPic(int pos, long viewId) {
        try {
            // The image path reaches the preview screen through this stored preference, not
            // through intent extras; if the item is not a String or saving throws, the exception
            // is printed and no preview opens.
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH, (String) mAdapter.getItem(pos), true);
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddPicWayDialog() {
        DeviceHelper.hideSoftKeyboard(getCurrentFocus());
        DialogUtils.showBottomListDialog(NewAskActivity.this, Arrays.asList(getResources().getStringArray(R.array.add_picture_way)), new OnItemClickListener() {

            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                dialog.dismiss();
                // Positions follow the add_picture_way array order: 0 takes a photo with cropping,
                // 1 picks from the album, any other index does nothing; both store under the
                // default image path.
                switch (position) {
                    case 0:
                        //拍照
                        cameraProxy.getPhoto2CameraCrop(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
                        break;
                    case 1:
                        //从相册
                        cameraProxy.getPhoto2Album(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
                        break;
                    default:
                        break;
                }
            }
        }, null);
    }

    @Override
    public void onSuccess(String path) {
        Log.d("Patient", "PubTopicActivity-> select image onSuccess: " + path);
        // Each successful capture or pick appends one path; onFail does nothing, so a failed pick
        // leaves the grid unchanged.
        mAdapter.addItem(path);
    }

    @Override
    public void onFail(String path) {
    }

    /**
     * Updates both the fields that genParam sends and the text it validates, so an empty dname
     * blocks publishing even when duid is set.
     */
    public void setDoctor(String dname, String duid, String hosid) {
        mdname = dname;
        mduid = duid;
        mdhosid = hosid;
        mTvDoctor.setText(mdname);
    }

    public void setPatient(UserPatientEntity e) {
        if (e != null) {
            mpname = e.getName();
            mpuid = "" + e.getPuid();
            // The fields are set at once on the calling thread, while the text update is posted to
            // the UI thread, so the data-cache callback in initData can call this as well as the
            // picker result.
            HandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    mTvPatient.setText(mpname);
                }
            });
        }
    }

    public void setDisea(String disea) {
        mdiag = disea;
        mTvDisea.setText(mdiag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results return before any request code is checked, so data is read
        // only for RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 1001:
            case 1002:
            case 1003:
            case 1005:

                // CameraProxy was built with this activity as its CameraResult, so forwarding its
                // request codes 1001, 1002, 1003 and 1005 lets it finish the flow and call
                // onSuccess or onFail.
                cameraProxy.onResult(requestCode, resultCode, data);
                break;
            case 7:
                // The doctor list returns the hospital id under dhosid, unlike the hosid key read
                // in init.
                setDoctor(data.getStringExtra("dname"), data.getStringExtra("duid"), data.getStringExtra("dhosid"));
                break;
            case 38:
                UserPatientEntity e = data.getParcelableExtra("patient");
                setPatient(e);
                break;
            case 102:
                DiagList.DiagEntity diag = data.getParcelableExtra("data");
                setDisea(diag.getName());
                break;

        }
    }

    private Map<String, RequestBody> genParam() {
        Map<String, RequestBody> map = null;
        // Validation reads the displayed texts, while the values sent come from the fields that
        // the setters keep in step with them.
        String tvDoc = mTvDoctor.getText().toString();
        String tvPatient = mTvPatient.getText().toString();
        String tvDisea = mTvDisea.getText().toString();
        String title = mEdtTitle.getText().toString();
        mEdtDesc.getText().toString();

        // Checks run in the order doctor, patient, disease, title; the first empty one shows a
        // toast and leaves map null, so onPub sends nothing. The description is not checked and
        // may be empty.
        if (TextUtils.isEmpty(tvDoc)) {
            UIHelper.showToast("请输入医生");
        } else if (TextUtils.isEmpty(tvPatient)) {
            UIHelper.showToast("请输入患者");
        } else if (TextUtils.isEmpty(tvDisea)) {
            UIHelper.showToast("请输入病情");
        } else if (TextUtils.isEmpty(title)) {
            UIHelper.showToast("请输入标题");
        } else {
            MediaType txMediaType = MediaType.parse("text/plain");
            User.UserEntity u = AppContext.context().getUser_2();
            map = new HashMap<>();
            map.put("uid", RequestBody.create(txMediaType, u.getUid()));
            map.put("askdoctoruid", RequestBody.create(txMediaType, mduid));
            map.put("askdoctorname", RequestBody.create(txMediaType, mdname));
            map.put("hosid", RequestBody.create(txMediaType, mdhosid));
            map.put("pid", RequestBody.create(txMediaType, mpuid));
            map.put("nickname", RequestBody.create(txMediaType, mpname));
            map.put("askclass", RequestBody.create(txMediaType, mdiag));
            map.put("title", RequestBody.create(txMediaType, title));
            map.put("content", RequestBody
                    .create(txMediaType, mEdtDesc.getText().toString()));

            List<String> paths = mAdapter.getData();

            if (paths != null) {
                MediaType imgMediaType = MediaType.parse("image/*");
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    String fileName = FileUtils.getFileName(path);
                    // The key embeds a quoted filename, so when it becomes a multipart part name
                    // the header reads name="files"; filename="...". Two paths with the same file
                    // name give the same key, and only the last one stays in the map.
                    map.put("files\"; filename=\"" + fileName + "\"",
                            RequestBody.create(imgMediaType, new File(path)));
                }
            }
        }
        return map;
    }

    @OnClick(R.id.tv_pub)
    protected void onPub() {
        // A null map means validation failed and its toast has already been shown.
        Map<String, RequestBody> param = genParam();
        if (param != null) {
            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity<JsonObject>> call = service.pubAsk(param);
            call.enqueue(new RespHandler<JsonObject>() {
                @Override
                public void onSucceed(RespEntity<JsonObject> resp) {
                    dismissProcessDialog();
                    // The launching screen receives RESULT_OK once this activity finishes;
                    // onProResult then handles the response body.
                    setResult(Activity.RESULT_OK);
                    NewAskActivity.this.onProResult(resp);
                }

                @Override
                public void onFailed(RespEntity<JsonObject> resp) {
                    dismissProcessDialog();
                    UIHelper.showToast("发布失败");
                }
            });
        }
    }

    @OnClick(R.id.rl_doctor)
    protected void setDoctor() {
        // The chosen doctor comes back through onActivityResult under code 7; the patient and
        // disease pickers below use 38 and 102.
        DoctorListActivity.startAty(this, 7);
    }

    @OnClick(R.id.rl_patient)
    protected void setPatient() {
        PatientBaseActivity.startAty(this, 38);
    }

    @OnClick(R.id.rl_disea)
    protected void setDisea() {
        SelectTxItemActivity.startAty(this, 102);
    }

    @OnClick(R.id.rl_title)
    protected void setTitle() {
        // The title has no picker, so its row only moves focus to the title field; this
        // no-argument overload is separate from Activity.setTitle.
        mEdtTitle.requestFocus();
    }



}
