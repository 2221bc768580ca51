/*
 * Checks MyQRCodeActivity with a logged-in seed user and with no user. With a user, the label must
 * show the patient number, and the QR bitmap is read back with ZXing, rotated back, Base64-decoded
 * and parsed as JSON whose p, m and c fields must match the seed. With no user, a toast appears
 * and the image view stays empty.
 */
package com.fenlatro.patient.ui.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest {

    @Test
    public void showsPatientNumberAndAReadableCodeOfTheUser() throws Exception {
        // The user is saved before setupActivity so the activity finds it while being created; the
        // second test shows the result when nothing is saved.
        SeedUser.login("1001");
        MyQRCodeActivity aty = Robolectric.setupActivity(MyQRCodeActivity.class);
        assertEquals("甘霖号: 2001", ((TextView) aty.findViewById(R.id.tv_patientno)).getText().toString());

        Bitmap bmp = ((BitmapDrawable) ((ImageView) aty.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        assertEquals(480, bmp.getWidth());
        // getPixels fills px row by row with a stride equal to the width, which is the layout
        // RGBLuminanceSource reads.
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // a clean, upright image: read as a pure barcode (the finder search of a camera scan misses some payloads)
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // the payload's first 10 characters were moved to the end: move them back (as a scanner of it does)
        String base64 = text.substring(text.length() - 10) + text.substring(0, text.length() - 10);
        // For a 14-character text "0123456789WXYZ", the step above builds "456789WXYZ0123", its
        // last 10 characters followed by the first 4. Text shorter than 10 characters would make
        // substring throw.
        JsonObject json = new JsonParser().parse(new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8")).getAsJsonObject();
        assertEquals("2001", json.get("p").getAsString());
        assertEquals("13800000001", json.get("m").getAsString());
        assertEquals("140105199001011234", json.get("c").getAsString());
    }

    @Test
    public void withoutUserShowsATipAndNoCode() {
        MyQRCodeActivity aty = Robolectric.setupActivity(MyQRCodeActivity.class);
        // No SeedUser.login is called here, so the checks are the text of the latest toast and an
        // unset drawable.
        assertEquals("没有获取到登陆用户信息", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) aty.findViewById(R.id.img_qrcode)).getDrawable());
    }
}
