package com.ralnebex.redpacketui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.callback.AliPayOrderCallback;
import com.ralnebex.redpacketsdk.callback.BindCardCallback;
import com.ralnebex.redpacketsdk.callback.CaptchaVerifyCallback;
import com.ralnebex.redpacketsdk.callback.PayPwdCallback;
import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.presenter.impl.AliPayOrderPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BindCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.BindCardVerifyPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SetPayPwdPresenter;
import com.ralnebex.redpacketsdk.utils.AppInfoHelper;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.SHA256Util;
import com.ralnebex.redpacketui.utils.FastClickUtils;
import com.ralnebex.stub.RedPacketServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the wallet screens as the host app starts them (the intents and extras of the chat and
 * "Mine" screens, token data as the IM sign-in gives it), against the wallet server's stand-in:
 * a fresh SDK and an empty, unpaid server for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RedPacketUiTestBase {

    protected static final String CARD = "6222021234567890123";
    protected static final String PHONE = "13800005678";
    protected static final String ID_CARD = "11010519491231002X";
    protected static final String PWD = "135790";

    protected static RedPacketServer server;
    protected Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RedPacketServer();
        server.start(RedPacketServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshSdk() throws Exception {
        server.reset();
        for (Class<?> c : new Class<?>[]{RedPacket.class, RPPreferenceManager.class, FileUtil.class, AppInfoHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // the clock starts anew for each test: forget the last tap of the one before
        Field lastClick = FastClickUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.set(null, -100000L);
        context = RuntimeEnvironment.getApplication();
        RedPacket.getInstance().initContext(context, "AUTH_METHOD_EASEMOB");
    }

    @After
    public void stopQueue() {
        RedPacket.getInstance().getRequestQueue().stop();
    }

    /** The token data the host builds from its IM sign-in. */
    protected static TokenData token(String userId) {
        TokenData data = new TokenData();
        data.appUserId = userId;
        data.imUserId = userId;
        data.imToken = "im-token-" + userId;
        return data;
    }

    /** Signs the SDK in as the user (what the host does on login) and waits for the settings. */
    protected void signIn(String userId) {
        final List<String> done = new CopyOnWriteArrayList<>();
        RedPacket.getInstance().initRPToken(token(userId), (RPTokenCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RPTokenCallback.class},
                (proxy, method, args) -> {
                    done.add(method.getName());
                    return null;
                }));
        waitUntil(() -> done.contains("onSettingSuccess") || done.contains("onError"));
    }

    /** Binds CARD and sets PWD through the SDK, as an earlier visit to the wallet would have. */
    protected void bindCardAndSetPassword() {
        final Object[] result = new Object[1];
        BankInfo card = new BankInfo();
        card.cardNo = CARD;
        card.IDNo = ID_CARD;
        card.realName = "张三";
        card.phoneNo = PHONE;
        new BindCardPresenter(context, 1001, answer(BindCardCallback.class, "toPhoneCaptcha", result)).bindBankCard(card);
        card.billRef = (String) await(result);
        card.smsCode = server.lastSmsCode(PHONE);
        new BindCardVerifyPresenter(context, answer(CaptchaVerifyCallback.class, "toSetPayPwd", result)).bindCardVerify(card);
        BankInfo pwd = new BankInfo();
        pwd.smsCode = (String) await(result);
        pwd.payPassword = SHA256Util.SHA256(PWD);
        new SetPayPwdPresenter(context, answer(PayPwdCallback.class, "toChangActivity", result)).setPayPwd(pwd);
        await(result);
    }

    /** Puts money into the signed-in user's change by a paid Alipay order (the server must be paid). */
    protected void topUp(String amount) {
        final Object[] result = new Object[1];
        new AliPayOrderPresenter(context, answer(AliPayOrderCallback.class, "toAliPay", result)).getAliPayOrderInfo(amount);
        await(result);
    }

    private <T> T answer(Class<T> type, String expected, Object[] result) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() != Object.class) {
                result[0] = method.getName().equals(expected) ? (args == null || args.length == 0 ? "" : args[0])
                        : new AssertionError(method.getName() + " " + java.util.Arrays.toString(args));
            }
            return null;
        }));
    }

    private static Object await(Object[] result) {
        waitUntil(() -> result[0] != null);
        Object value = result[0];
        result[0] = null;
        if (value instanceof AssertionError) {
            throw (AssertionError) value;
        }
        return value;
    }

    protected static RedPacketInfo chatPacket(String from, String to) {
        RedPacketInfo info = new RedPacketInfo();
        info.chatType = 1;
        info.fromNickName = from;
        info.fromAvatarUrl = "";
        info.toUserId = to;
        info.toNickName = to;
        return info;
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Waits for background work (the SDK's requests), running the main looper meanwhile. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, a while after the last one (the screens ignore taps that come too fast). */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (!view.performClick()) {
            fail("not clickable: " + view);
        }
        idle();
    }

    protected static void type(View view, String text) {
        ((TextView) view).setText(text);
        idle();
    }

    /** Types digit by digit, as on the keyboard (the password grids react to each one). */
    protected static void keys(View view, String digits) {
        for (char c : digits.toCharArray()) {
            ((TextView) view).append(String.valueOf(c));
        }
        idle();
    }

    /** A finger tap on the row of the adapter position (the lists take taps by touch). */
    protected static void tapRow(android.support.v7.widget.RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Waits until the latest toast says the text (or contains it). */
    protected static void awaitToast(String text) {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    /** Waits for the dialog of the tag to be showing and returns its view. */
    protected static View awaitDialog(FragmentActivity activity, String tag) {
        waitUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f instanceof DialogFragment && f.getView() != null && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing();
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    protected static <T> List<T> list(Object o) {
        @SuppressWarnings("unchecked")
        List<T> l = (List<T>) o;
        return new ArrayList<>(l);
    }
}
