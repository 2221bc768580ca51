/*
 * Puts a 3 KB file in the image loader's disk cache and opens SettingActivity. The test checks
 * that the activity reports the cache size, empties the cache on the clear row with a toast, and
 * starts ChangePasswordActivity from the password row.
 */
package com.fenlatro.patient.ui.mine;

import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.ui.app.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void opensChangePasswordAndClearsTheImageCache() throws Exception {
        SeedUser.login("1001");
        File dir = AppContext.getImageLoader().getDiskCache().getDirectory();
        // mkdirs makes the cache directory exist before the write. The file must be written before
        // the activity is set up, because the size shown on creation, 3 × 1024 bytes as "3.0KB",
        // is read from the disk.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached"))) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity aty = Robolectric.setupActivity(SettingActivity.class);
        TextView size = (TextView) aty.findViewById(R.id.tv_cache_size);
        assertEquals("3.0KB", size.getText().toString());

        aty.findViewById(R.id.rl_clear_cache).performClick();
        // The size is asserted right after the click with no wait, so clearing and refreshing the
        // label both happen within the click.
        assertEquals("0.0KB", size.getText().toString());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        aty.findViewById(R.id.rl_change_pwd).performClick();
        // getNextStartedActivity removes the intent Robolectric recorded, here the one started by
        // the password row.
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }
}
