/*
 * The start command's host: Robolectric stands in for the Android device. It starts the servers' stand-ins (patient,
 * IM, wallet, emoji store, on the ports of the app's settings), starts the application and the manifest's launcher
 * activity as Android does, and prints what the first screen shows. Run it with: mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.fenlatro.patient.stub;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetec.stub.EmojiServer;
import com.ralnebex.stub.RedPacketServer;
import com.yuntongxun.stub.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        PatientServer server = new PatientServer();
        server.start(18080);
        ImServer im = new ImServer();
        im.start(18090);
        RedPacketServer wallet = new RedPacketServer();
        wallet.start(18081);
        EmojiServer emoji = new EmojiServer(new File("stubs/data/emoji"), 18082);
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + pkg + ": " + cls.getSimpleName());
            System.out.println("Title: " + activity.getTitle());
            print(activity.getWindow().getDecorView());
        } finally {
            emoji.stop();
            wallet.stop();
            im.stop();
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
