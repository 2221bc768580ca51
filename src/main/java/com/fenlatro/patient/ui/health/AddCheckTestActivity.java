/*
 * Screen for adding a check or test record to a visit record. startAty passes the record type, the
 * title and the visit record as JSON, and init turns them back into fields and picks a default
 * subtype. The user then picks a date, picks a class through SelectTxItemActivity, and adds images
 * through CameraProxy; the results come back through onActivityResult and onSuccess and change the
 * content text, the subtype and the adapter's image list. onSaveClick gathers all of this into a
 * multipart request and closes the screen once the server returns code 0.
 */
package com.fenlatro.patient.ui.health;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppConfig;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.DialogUtils;
import com.fenlatro.patient.helper.FileUtils;
import com.fenlatro.patient.helper.PermissionUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.helper.camera.CameraProxy;
import com.fenlatro.patient.helper.camera.CameraResult;
import com.fenlatro.patient.manager.AppManager;
import com.fenlatro.patient.model.CheckOutItemList;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.model.TestItemList;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.adapter.ImageGridAdapter;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.fenlatro.patient.ui.plan.SelectTxItemActivity;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.ui.chatting.ImagePreviewActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class AddCheckTestActivity extends BaseActivity implements CameraResult {

  private SlideDateTimePicker mDateTimePicker;
  private CameraProxy cameraProxy;
  private ImageGridAdapter mAdapter;
  /**
   * Parsed from the intent; its hosname, rid, hosid and visitid keys are read when the screen is
   * shown and when it saves.
   */
  private JsonObject mVisitRecord; //就医档案
  private int recordtype;
  private String title;
  //检查检验代码
  private int recordsubtype = 0;

  public static void startAty(Context cxt, int recordtype, String title, JsonObject visitRecord) {
    Intent intent = new Intent(cxt, AddCheckTestActivity.class);
    intent.putExtra("recordtype", recordtype);
    intent.putExtra("title", title);
    // A JsonObject cannot go into an Intent as it is, so it travels as a Gson string and init
    // parses it back.
    intent.putExtra("visitrecord", new Gson().toJson(visitRecord));
    cxt.startActivity(intent);
  }

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.activity_add_checktest);
  }

  @Override
  protected void init() {
    Intent intent = getIntent();
    // A missing extra defaults to 20. Types other than 20 or 60 leave recordsubtype at 0 until the
    // user picks a class.
    recordtype = intent.getIntExtra("recordtype", 20);
    title = intent.getStringExtra("title");
    mVisitRecord = new Gson().fromJson(intent.getStringExtra("visitrecord"), JsonObject.class);
    if (recordtype == 20) {
      recordsubtype = 2000;
    } else if (recordtype == 60) {
      recordsubtype = 6000;
    }
  }

  @InjectView(R.id.tv_hosname)
  TextView mTvHosName;

  @InjectView(R.id.edt_content)
  EditText mEdtContent;

  @InjectView(R.id.tv_begindate)
  TextView mTvBeginDate;

  @Override
  protected void initView() {
    super.initView();
    setActionBar("添加" + title);
    if (mVisitRecord != null) {
      mTvHosName.setText(mVisitRecord.get("hosname").getAsString());
    }
    // The max date is today, so no future begin date can be picked; the chosen date fills the
    // label that onSaveClick checks.
    mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
        .setListener(new SlideDateTimeListener() {
          @Override
          public void onDateTimeSet(Date date) {
            mTvBeginDate.setText(DateUtils.formatDate(date));
          }
        }).setInitialDate(new Date())
        .setMaxDate(new Date())
        .build();

    cameraProxy = new CameraProxy(this, this);
    //图片区域
    mAdapter = new ImageGridAdapter(this);
    mImgGrid = (GridView) findViewById(R.id.grid_image);
    // A transparent selector hides the grid's press highlight.
    mImgGrid.setSelector(new ColorDrawable(0));
    mImgGrid.setAdapter(mAdapter);
    mImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last cell works as the add tile. For example, with count 3, a tap on position 2
        // calls addPic and taps on positions 0 and 1 open a preview.
        if (position + 1 == mAdapter.getCount()) {
          addPic();
        } else {
          proPic(position, id);
        }
      }
    });
  }

  @OnClick(R.id.tv_begindate)
  protected void onShowDateTimePicker() {
    mDateTimePicker.show();
  }

  @OnClick(R.id.tv_arrow)
  protected void onSelectClass() {
    // The request code tells onActivityResult which entity type to read: 105 for tests, 106 for
    // checks.
    if (recordtype == 20) {
      //检验
      SelectTxItemActivity.startAty(this, 105);
    } else {
      SelectTxItemActivity.startAty(this, 106);
    }
  }

  @OnClick(R.id.btn_save)
  protected void onSaveClick() {
    // Only the begin date is checked before the request is built; the content may be empty.
    if (TextUtils.isEmpty(mTvBeginDate.getText())) {
      UIHelper.showToast("请选择开始时间");
    } else {
      User.UserEntity user = AppContext.context().getUser_2();

      Map<String, RequestBody> params = new HashMap<>();
      MediaType txMediaType = MediaType.parse("text/plain");
      // These values come from the visit record passed to startAty.
      String prid = mVisitRecord.get("rid").getAsString();
      String hosid = mVisitRecord.get("hosid").getAsString();
      String hosname = mVisitRecord.get("hosname").getAsString();
      String visitid = mVisitRecord.get("visitid").getAsString();

      params.put("prid", RequestBody.create(txMediaType, prid));
      params.put("card", RequestBody.create(txMediaType, user.getCard()));
      params.put("pid", RequestBody.create(txMediaType, user.getPuid()));
      params.put("recordtype", RequestBody.create(txMediaType, "" + recordtype));
      params.put("recordsubtype", RequestBody.create(txMediaType, "" + recordsubtype));
      params.put("title", RequestBody.create(txMediaType, title));
      // subtitle and content both carry the same edit text.
      params.put("subtitle", RequestBody.create(txMediaType, mEdtContent.getText().toString()));
      params.put("begindate", RequestBody.create(txMediaType, mTvBeginDate.getText().toString()));
      params.put("content", RequestBody.create(txMediaType, mEdtContent.getText().toString()));
      params.put("hosid", RequestBody.create(txMediaType, hosid));
      params.put("hosname", RequestBody.create(txMediaType, hosname));
      params.put("visitid", RequestBody.create(txMediaType, visitid));
      params.put("createuid", RequestBody.create(txMediaType, user.getUid()));
      List<String> paths = mAdapter.getData();
      // With a null list nothing is sent; with an empty list a toast asks for images and no
      // request is made.
      if (paths != null) {
        if (paths.size() == 0) {
          UIHelper.showToast("请添加图像资料");
        } else {
          if (paths != null) {
            MediaType imgMediaType = MediaType.parse("image/*");
            for (int i = 0; i < paths.size(); i++) {
              String path = paths.get(i);
              String fileName = FileUtils.getFileName(path);
              // The quotes in the key close the part name and add a filename. For example, a file
              // named a.jpg gives the header name="files"; filename="a.jpg". Two images with the
              // same file name share one map key, so only the last one is sent.
              params.put("files\"; filename=\"" + fileName + "\"", RequestBody.create(imgMediaType, new File(path)));
            }
          }

          // The dialog is dismissed in both callbacks.
          showProcessDialog();
          Call<RespEntity<JsonObject>> call = RestClient.createService(ApiService.class).addCheckRecord(params);
          call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {

              dismissProcessDialog();
              // The server message is shown whatever the code; only code 0 closes this screen
              // through AppManager.
              UIHelper.showToast(resp.getError_msg());
              if (resp.getError_code() == 0) {
                resp.getResponse_params().get("record").getAsJsonObject();
                AppManager.getAppManager().finishActivity(AddCheckTestActivity.class);
              }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {

              dismissProcessDialog();
              UIHelper.showToast(resp.getError_msg());
            }
          });
        }
      }
    }
  }

  protected GridView mImgGrid;

  protected void addPic() {

    // Both camera and storage permissions must already be granted. Otherwise only a message dialog
    // appears and no permission is requested.
    if (PermissionUtil.checkPermission(this, Manifest.permission.CAMERA) &&
        PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      showAddPicWayDialog();
    } else {
      DialogUtils.getMessageDialog(this, "请打开照片访问权限").show();
    }
  }

  private void proPic(int pos, long viewId) {
    try {
      // The image path goes into the crop-output preference and not into an intent extra, and the
      // preview intent carries no extras. Any exception is printed and then ignored.
      ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH,
          (String) mAdapter.getItem(pos), true);
      Intent intent = new Intent(AddCheckTestActivity.this, ImagePreviewActivity.class);
      startActivity(intent);
    } catch (Exception e) {

      e.printStackTrace();
    }
  }

  private void showAddPicWayDialog() {

    DeviceHelper.hideSoftKeyboard(getCurrentFocus());

    DialogUtils.showBottomListDialog(this, Arrays.asList(getResources().getStringArray(R.array.add_picture_way)),
        new OnItemClickListener() {
          @Override
          public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

            dialog.dismiss();

            // Position 0 takes a photo with crop and position 1 picks from the album, following
            // the order of R.array.add_picture_way; other positions do nothing.
            switch (position) {
              case 0:
                cameraProxy.getPhoto2CameraCrop(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
                break;
              case 1:
                cameraProxy.getPhoto2Album(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
                break;
            }
          }
        }, null);
  }

  /**
   * CameraProxy calls this with each finished image path; adding it to the adapter puts it in the
   * grid and in the next upload.
   */
  @Override
  public void onSuccess(String path) {

    Log.d("Patient", "AddCheckTestActivity -> select image onSuccess: " + path);
    mAdapter.addItem(path);
  }

  /**
   * A failed pick or capture is ignored and leaves the grid unchanged.
   */
  @Override
  public void onFail(String s) {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Results that are not OK, such as a cancelled picker, are ignored.
    if (resultCode == RESULT_OK) {

      switch (requestCode) {
        // camera / album / crop results
        case 1001:

        case 1002:

        case 1003:

        case 1005:
          cameraProxy.onResult(requestCode, resultCode, data);
          break;
        // The chosen class name replaces the content text, and its code replaces the 2000 or 6000
        // default subtype.
        case 105:
          TestItemList.ClasslistEntity clsEntity = data.getParcelableExtra("data");
          mEdtContent.setText(clsEntity.getName());
          recordsubtype = clsEntity.getCode();
          break;
        case 106:
          CheckOutItemList.CKOEntity checkEnity = data.getParcelableExtra("data");
          mEdtContent.setText(checkEnity.getName());
          recordsubtype = checkEnity.getCode();
          break;
      }
    }
  }
}
