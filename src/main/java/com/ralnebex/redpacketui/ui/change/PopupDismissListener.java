/*
 * Restores the full window alpha of a VerifyIdentityFragment when its picture popup closes,
 * undoing the dimming applied when the popup was shown.
 */
package com.ralnebex.redpacketui.ui.change;

import android.widget.PopupWindow;

/**
 * 选择图片弹窗消失监听, 恢复窗口透明度.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final VerifyIdentityFragment fragment;

    PopupDismissListener(VerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The value 1f is full opacity, which cancels the 0.2f set in showPicturePopup.
        fragment.setWindowAlpha(1f);
    }

}
