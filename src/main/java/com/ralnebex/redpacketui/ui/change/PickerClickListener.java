/*
 * Handles taps on the picture popup of a VerifyIdentityFragment. A tap on the camera entry opens
 * the camera, and a tap on the album entry opens the album. The popup is dismissed after every
 * tap, even one on neither entry.
 */
package com.ralnebex.redpacketui.ui.change;

import android.view.View;

import com.ralnebex.redpacketui.R;

/**
 * 从相册或摄像头获取证件照片
 */
class PickerClickListener implements View.OnClickListener {

    final VerifyIdentityFragment fragment;

    PickerClickListener(VerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击选择从相册取照片还是直接拍照
     *
     * @param v view
     */

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose_camera) {
            fragment.openCamera();
        }

        if (v.getId() == R.id.tv_choose_album) {
            fragment.openAlbum();
        }
        // Dismissing the popup also fires the dismiss listener, which restores the window alpha.
        fragment.picturePopup.dismiss();
    }
}
