/*
 * Binds the two views of the QR code screen into the activity's fields and clears them again.
 * findRequiredView fails when an id is missing from the layout, so inject must run after the
 * content view is set.
 */
package com.fenlatro.patient.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.patient.R;

public class MyQRCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fenlatro.patient.ui.mine.MyQRCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_patientno, "field 'mTvPatientNo'");
    target.mTvPatientNo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.img_qrcode, "field 'mImgQrCode'");
    target.mImgQrCode = (android.widget.ImageView) view;
  }

  /**
   * Nulls both fields so that the activity stops holding its views after unbinding.
   */
  public static void reset(com.fenlatro.patient.ui.mine.MyQRCodeActivity target) {
    target.mTvPatientNo = null;
    target.mImgQrCode = null;
  }
}
