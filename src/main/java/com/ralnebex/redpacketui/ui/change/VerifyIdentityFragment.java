/*
 * Runs the identity verification screen. With state 1 it shows the passed layout and asks
 * ReviewInfoPresenter for the card details, which arrive in showRealName and showIDCardNo. Any
 * other state shows the upload layout. There a tap on the front or back image records the side in
 * frontSelected and opens the picture popup, whose picker starts the camera with request 2 or the
 * album with request 3. onActivityResult loads the bitmap, saves a copy, stores its path for that
 * side and enables submit once both sides are set. Submit sends both paths through
 * ReviewPresenter, and the outcome sets the static reviewPassed flag.
 */
package com.ralnebex.redpacketui.ui.change;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.callback.IDCardInfoCallback;
import com.ralnebex.redpacketsdk.callback.ReviewCallback;
import com.ralnebex.redpacketsdk.presenter.impl.ReviewInfoPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ReviewPresenter;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.BitmapUtil;
import com.ralnebex.redpacketui.utils.FastClickUtils;
import com.ralnebex.redpacketui.widget.PicturePopupWindow;

import java.io.File;

/**
 * 需要提交审核时, 提交身份证照片界面
 */
public class VerifyIdentityFragment extends RPBaseFragment implements View.OnClickListener, IDCardInfoCallback, ReviewCallback, HintMessageDialogFragment.HintDialogCallback {

    /** 审核资料是否提交成功 */
    public static boolean reviewPassed = true;
    /**
     * The value 1 means verified; 2 also shows failMessage; any other value shows the upload
     * layout without a message.
     */
    private int verifyState;
    private String failMessage = "";
    /**
     * Static, so it is shared by all instances and survives the fragment being recreated within
     * the same process. The camera result carries no path, so the path is remembered here.
     */
    private static String lastImagePath = "";

    /**
     * Chooses which side the next picture fills; onClick sets it just before the popup opens.
     */
    private boolean frontSelected = true;
    private ImageView frontImage;
    private ImageView backImage;
    private TextView uploadStateText;
    private Button submitButton;

    /**
     * Paths of the saved copies; submit is enabled only once both are non-empty.
     */
    private String frontPath = "";
    private String backPath = "";
    /**
     * Package-visible so that PickerClickListener can dismiss it; it is created lazily in
     * showPicturePopup.
     */
    PicturePopupWindow picturePopup;

    /***
     * 身份验证界面 VerifyIdentityFragment
     */
    public static VerifyIdentityFragment newInstance(int verifyState, String failMessage) {
        VerifyIdentityFragment fragment = new VerifyIdentityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args_verify_state", verifyState);
        bundle.putString("args_verify_fail_message", failMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            verifyState = getArguments().getInt("args_verify_state");
            failMessage = getArguments().getString("args_verify_fail_message");
        }
        // The upload views are looked up only in this branch, so in state 1 they stay null.
        if (verifyState != 1) {
            // 未通过审核时，显示上传照片界面
            view.findViewById(R.id.layout_no_verify).setVisibility(View.VISIBLE);

            frontImage = (ImageView) view.findViewById(R.id.iv_vi_front_picture);
            backImage = (ImageView) view.findViewById(R.id.iv_vi_behind_picture);
            submitButton = (Button) view.findViewById(R.id.btn_submit_review);
            uploadStateText = (TextView) view.findViewById(R.id.tv_vi_upload_state);
            // Submit starts disabled until enableSubmitIfReady sees both paths.
            submitButton.setEnabled(false);

            submitButton.setOnClickListener(this);
            frontImage.setOnClickListener(this);
            backImage.setOnClickListener(this);

            if (verifyState == 2) {
                // State 2 replaces the upload hint with the rejection message from the arguments.
                uploadStateText.setText(failMessage);
            }
        } else {
            // 审核通过，显示审核通过的布局
            view.findViewById(R.id.layout_no_verify).setVisibility(View.GONE);
            view.findViewById(R.id.layout_pass_verify).setVisibility(View.VISIBLE);
            // 请求身份证信息
            new ReviewInfoPresenter(context, this).getIDCardInfo();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_fragment_verify_dentity;
    }

    @Override
    protected View getLoadingTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    /** 打开照相机 */
    public void openCamera() {
        try {
            // A null directory means there is no image storage, and the SD card error is shown
            // instead.
            File file = FileUtil.getInstance().getImagePath();
            if (file != null) {
                if (!file.exists()) {
                    file.mkdirs();
                }

                // 创建Intent打开照相机，拍照后原照片会直接保存到这个路径的文件夹里
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                File uploadTempFile = new File(file, FileUtil.getInstance().createImageName());
                // Saved before launch, because onActivityResult must find the file the camera
                // writes.
                lastImagePath = uploadTempFile.getAbsolutePath();

                // 把文件转化为uri格式
                Uri imageUri = Uri.fromFile(uploadTempFile);

                imageCaptureIntent.putExtra(MediaStore.Images.Media.ORIENTATION,0);
                // EXTRA_OUTPUT makes the camera write the full image to this file.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Request code 2 is the camera branch in onActivityResult.
                startActivityForResult(imageCaptureIntent, 2);
            } else {
                showToastMsg(context.getString(R.string.error_sd_card));
            }
        } catch (ActivityNotFoundException anfe) {
            // Thrown when no camera app can handle the capture intent.
            anfe.printStackTrace();
            showToastMsg("未找到可用的相机应用");
        }
    }

    public void openAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 3 is the album branch in onActivityResult.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onConfirm() {
        // Confirming the success hint leaves the screen through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onCancel() {

    }

    /**
     * 如果两张图片都已选中，显示"提交"按钮
     */
    public void enableSubmitIfReady() {
        // Both sides must be set; the state hint is hidden once they are.
        if (!TextUtils.isEmpty(frontPath) && !TextUtils.isEmpty(backPath)) {
            submitButton.setEnabled(true);
            uploadStateText.setVisibility(View.GONE);
        }
    }

    /**
     * 选择图片(拍照和从相册选择)后返回
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled capture is ignored, and the images stay as they were.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The photo is read from the file recorded in openCamera, not from the result intent.
            final Bitmap bitmap = BitmapUtil.loadImage(lastImagePath);
            if (frontSelected) {
                frontImage.setImageBitmap(bitmap);
                // The saved copy's path, not the camera file, is what submit uploads.
                frontPath = BitmapUtil.saveBitmapToSDcard(context, bitmap);
                enableSubmitIfReady();
            } else {
                backImage.setImageBitmap(BitmapUtil.loadImage(lastImagePath));
                backPath = BitmapUtil.saveBitmapToSDcard(context, bitmap);
                enableSubmitIfReady();
            }
        }

        // A cancelled pick, or a pick with no data, changes nothing.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                Bitmap bitmap;

                // A URI with an authority is resolved to a file path through its DATA column; one
                // without an authority is treated as a plain file path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = context.getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        showToastMsg(context.getString(R.string.error_not_find_picture));
                    } else {
                        // A query with no rows is closed and reported, and the method returns.
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            showToastMsg(context.getString(R.string.error_not_find_picture));
                            return;
                        }
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String picturePath = cursor.getString(columnIndex);
                        // The cursor is closed before the image is decoded, since only the path is
                        // needed.
                        cursor.close();

                        bitmap = BitmapUtil.loadImage(picturePath);

                        if (frontSelected) {
                            frontImage.setImageBitmap(bitmap);
                            frontPath = BitmapUtil.saveBitmapToSDcard(context, bitmap);
                            enableSubmitIfReady();
                        } else {
                            backImage.setImageBitmap(bitmap);
                            backPath = BitmapUtil.saveBitmapToSDcard(context, bitmap);
                            enableSubmitIfReady();
                        }
                    }
                } else {

                    // For example, a file URI's path is passed straight to the loader.
                    bitmap = BitmapUtil.loadImage(uri.getPath());

                    if (frontSelected) {
                        frontImage.setImageBitmap(bitmap);
                        frontPath = BitmapUtil.saveBitmapToSDcard(context, bitmap);
                        enableSubmitIfReady();
                    } else {
                        backImage.setImageBitmap(bitmap);
                        backPath = BitmapUtil.saveBitmapToSDcard(context, bitmap);
                        enableSubmitIfReady();
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {

        // Fast repeated taps are dropped so that a review is not submitted twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_submit_review) {
            // 调用身份验证
            new ReviewPresenter(context, this).review(frontPath, backPath);
            showLoading();
        }
        // Each id is checked separately; setting the side before the popup decides which image the
        // result fills.
        if (id == R.id.iv_vi_front_picture) {
            //正面照图片添加点击事件
            frontSelected = true;
            showPicturePopup(frontImage);
        }
        if (id == R.id.iv_vi_behind_picture) {

            //反面照图片添加点击事件
            frontSelected = false;
            showPicturePopup(backImage);
        }

    }

    /**
     * 设置弹出PopupWIndows
     */
    public void showPicturePopup(View v) {
        // The popup and its listeners are built on first use and then reused.
        if (picturePopup == null) {
            picturePopup = new PicturePopupWindow(context, new PickerClickListener(this));
            picturePopup.setOnDismissListener(new PopupDismissListener(this));
        }
        //设置背景透明度
        setWindowAlpha(0.2f);
        //显示PopupWIndows
        picturePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void setWindowAlpha(float alpha) {
        // The activity must be attached, since the window is read from it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        // 设置透明度
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void showRealName(String name) {
        // Callback from getIDCardInfo; these views belong to the passed layout.
        TextView realName = (TextView) getView().findViewById(R.id.tv_vi_real_name);
        realName.setText(name);
    }

    @Override
    public void showIDCardNo(String idCard) {
        // Writes the card number into the passed layout's card field.
        TextView realName = (TextView) getView().findViewById(R.id.tv_vi_id_card);
        realName.setText(idCard);
    }

    @Override
    public void onReviewSuccess(String message) {
        // Sets the static flag that other code can read.
        reviewPassed = true;
        hideLoading();
        // The submit button and both images are locked so that the same review cannot be sent
        // again.
        submitButton.setEnabled(false);
        // 设置照片不可点按
        frontImage.setClickable(false);
        backImage.setClickable(false);

        submitButton.setText(R.string.msg_review_going);

        HintMessageDialogFragment dialogFragment = HintMessageDialogFragment
                .newInstance(getString(R.string.upload_success_review_going), 102);
        dialogFragment.setCallback(this);
        if(getActivity()!=null){
            dialogFragment.show(getSupportFragmentManager(getActivity()),"HintMessageDialog");
        }

    }

    @Override
    public void onrError(String err, String errMsg) {
        // Only a toast is shown; unlike onReviewError, the loading view is not hidden here.
        showToastMsg(errMsg);
    }

    @Override
    public void onReviewError(String code, String errMsg) {
        // The button stays enabled, so the same pictures can be submitted again.
        reviewPassed = false;
        hideLoading();
        showToastMsg(errMsg);
    }
}
