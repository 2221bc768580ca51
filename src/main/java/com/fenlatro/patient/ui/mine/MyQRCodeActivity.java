/*
 * Shows the logged-in user's number and a QR code built from that user's details. initView reads
 * the user and packs six of its fields, a version value and the current time into a small JSON
 * object. It Base64-encodes that JSON, moves the first ten characters to the end and renders the
 * result as a 480 by 480 bitmap.
 */
package com.fenlatro.patient.ui.mine;

import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.User;
import com.fenlatro.patient.ui.base.BaseActivity;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

public class MyQRCodeActivity extends BaseActivity
{
    @InjectView(R.id.tv_patientno)
    TextView mTvPatientNo;

    @InjectView(R.id.img_qrcode)
    ImageView mImgQrCode;

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.activity_my_qrcode);
    }

    @Override
    protected void initView()
    {
        super.initView();
        setActionBar(R.string.my_qrcode);

        // With no user, neither the label nor the image is filled and the screen stays on its
        // empty layout.
        User.UserEntity ue = AppContext.context().getUser_2();
        if(ue == null)
        {
            UIHelper.showToast("没有获取到登陆用户信息");
            return;
        }
        mTvPatientNo.setText("甘霖号: " + ue.getPuid());

        JsonObject pt = new JsonObject();
        pt.addProperty("v", "1");
        pt.addProperty("n", ue.getUsername());
        pt.addProperty("p", ue.getPuid());
        pt.addProperty("c", ue.getCard());
        pt.addProperty("d", ue.getAddress());
        pt.addProperty("m", ue.getMobilephone());
        // The millisecond timestamp makes each generated code differ, even for the same user.
        Long ll = System.currentTimeMillis();
        pt.addProperty("t", ll + "");
        try
        {
            Gson gson = new Gson();
            String str = gson.toJson(pt);
            // Base64.DEFAULT wraps long output and ends it with a newline, so those line breaks
            // are carried into the rotated text. For example, "ABCDEFGHIJKL" rotated becomes
            // "KLABCDEFGHIJ".
            String base64Str = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);

            // rotate the first 10 characters to the end
            String encodeStr = base64Str.substring(10) + base64Str.substring(0, 10);
            Bitmap bitmap = EncodingUtils.createQRCode(encodeStr, 480, 480, null);
            mImgQrCode.setImageBitmap(bitmap);
        }
        catch (Exception e)
        {
            // Any exception from encoding or QR generation is only reported as a toast, which
            // leaves the image empty.
            UIHelper.showToast(e.getMessage());
        }

    }


}
