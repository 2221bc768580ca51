/*
 * Uploads the two ID photos from the wallet's identity verification screen. photo writes a small
 * PNG to the cache directory, and pickFromAlbum feeds its Uri back as the album's result. The test
 * checks that submit is enabled only once both photos are set, then that the upload reports
 * success and the button changes to "under review".
 */
package com.ralnebex.redpacketui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyIdentityTest extends RedPacketUiTestBase {

    /**
     * The image is 40×30 and filled with one colour; only a readable PNG file is needed, so its
     * content does not matter.
     */
    private Uri photo(String name) throws Exception {
        File file = new File(context.getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        // try-with-resources closes the stream even if compress throws, so the file is complete
        // before its Uri is returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Takes the ID photo from the album through the picture popup. */
    private void pickFromAlbum(RPChangeActivity activity, View image, Uri uri) {
        tap(image);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_choose_album));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the album's answer with the file Uri as data. idle then runs the
        // main looper so the screen handles it before the caller asserts.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void idPhotosAreUploadedForReview() throws Exception {
        signIn("alice");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a payment that needs the ID photos opens the wallet's verification (PayTipsDialog, status 8)
        Intent intent = intent(RPChangeActivity.class);
        // With this from-type, the wallet starts directly on the verify-identity fragment, which
        // is found by tag right after start.
        intent.putExtra("extra_from_type", "from_send_packet");
        RPChangeActivity activity = start(RPChangeActivity.class, intent);
        View screen = activity.getSupportFragmentManager().findFragmentByTag("tag_verify_identity").getView();
        View submit = screen.findViewById(R.id.btn_submit_review);
        assertFalse(submit.isEnabled());
        pickFromAlbum(activity, screen.findViewById(R.id.iv_vi_front_picture), photo("front"));
        // One photo is not enough, so submit stays disabled until the back photo is picked too.
        assertFalse(submit.isEnabled());
        pickFromAlbum(activity, screen.findViewById(R.id.iv_vi_behind_picture), photo("back"));
        assertTrue(submit.isEnabled());
        tap(submit);
        View done = awaitDialog(activity, "HintMessageDialog");
        assertEquals("上传成功，资料审核中", text(done.findViewById(R.id.dialog_hint_msg)));
        // After the upload the submit button's text switches to "under review".
        assertEquals("审核中", text(submit));
    }
}
