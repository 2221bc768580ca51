package com.ralnebex.redpacketsdk;

import android.content.Context;
import android.os.Looper;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.callback.AliPayOrderCallback;
import com.ralnebex.redpacketsdk.callback.RPTokenCallback;
import com.ralnebex.redpacketsdk.callback.SendPacketCallback;
import com.ralnebex.redpacketsdk.presenter.impl.AliPayOrderPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.ralnebex.redpacketsdk.utils.AppInfoHelper;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.SHA256Util;
import com.ralnebex.stub.RedPacketServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the SDK as the app does, against the wallet server's stand-in on the SDK's default base URL:
 * a fresh SDK (its singletons are per process) and an empty, unpaid server for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RedPacketTestBase {

    static final String PAY_PWD = SHA256Util.SHA256("135790");

    static RedPacketServer server;
    Context context;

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
        context = RuntimeEnvironment.getApplication();
        RedPacket.getInstance().initContext(context, "AUTH_METHOD_EASEMOB");
    }

    @After
    public void stopQueue() {
        RedPacket.getInstance().getRequestQueue().stop();
    }

    /** Signs in as the app does (IM user data in TokenData) and waits for the token and the settings. */
    void signIn(String userId) {
        TokenData data = new TokenData();
        data.appUserId = userId;
        data.imUserId = userId;
        data.imToken = "im-token-" + userId;
        Calls calls = new Calls();
        RedPacket.getInstance().initRPToken(data, calls.of(RPTokenCallback.class));
        calls.expect("onTokenSuccess");
        calls.expect("onSettingSuccess");
    }

    /** Pays by an Alipay order (the server must be paid) and sends the packet; returns its ID. */
    String sendPaidPacket(RedPacketInfo packet) {
        Calls calls = new Calls();
        new AliPayOrderPresenter(context, calls.of(AliPayOrderCallback.class)).getAliPayOrderInfo(packet.redPacketAmount);
        packet.tradeNo = (String) calls.expect("toAliPay")[1];
        new SendPacketPresenter(context, calls.of(SendPacketCallback.class)).sendRedPacket(packet);
        return (String) calls.expect("sendPacketToChat")[0];
    }

    /** Waits for work of background threads (no SDK callback tells of it), running the main looper. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
    }

    static RedPacketInfo packet(String amount, String toUserId) {
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketAmount = amount;
        info.redPacketGreeting = "恭喜发财";
        info.fromNickName = "张三";
        info.chatType = 1;
        info.toUserId = toUserId;
        info.payPwd = PAY_PWD;
        return info;
    }

    /** Records the calls made on a callback interface; expect() waits for the next one. */
    static final class Calls implements InvocationHandler {
        private final List<Object[]> calls = new CopyOnWriteArrayList<>();
        private int next;

        <T> T of(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Calls";
            }
            calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            return null;
        }

        /** Waits for the next call, which must be the named one, and returns its arguments. */
        Object[] expect(String method) {
            long end = System.currentTimeMillis() + 10000;
            while (calls.size() <= next) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("no call of " + method);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            Object[] call = calls.get(next++);
            assertEquals(method + " expected, got " + call[0] + Arrays.toString((Object[]) call[1]), method, call[0]);
            return (Object[]) call[1];
        }
    }
}
