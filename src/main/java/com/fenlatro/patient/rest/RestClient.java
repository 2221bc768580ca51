/*
 * Builds one shared Retrofit instance on first use and hands out service proxies from it, with
 * Gson bodies and RxJava call support. It also builds image and avatar URLs against the same base
 * address. The base URL is read from a string resource through AppContext on every call, but the
 * Retrofit instance keeps the value it was built with.
 */
package com.fenlatro.patient.rest;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fenlatro.patient.R;
import com.fenlatro.patient.app.AppContext;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 服务; 服务器地址取自设置 R.string.api_base_url。
 */
public class RestClient {

    /**
     * Created lazily in createService under the class lock, then reused for every later service.
     */
    private static Retrofit retrofit;

    public static String getBaseURL() {
        return AppContext.context().getString(R.string.api_base_url);
    }

    /**
     * Synchronized so two threads calling this for the first time cannot both build a Retrofit
     * instance.
     */
    public static synchronized <S> S createService(Class<S> serviceClass) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseURL())
                    .client(new OkHttpClient())
                    // callbacks on the main thread, as Retrofit does on a device (also where the VM isn't Dalvik)
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper makes every response and failure
                            // callback, including RespHandler's, run on the UI thread.
                            handler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(serviceClass);
    }

    /** 图片地址(话题图片、附件等), w/h 为期望尺寸, 0 或 -1 表示原图 */
    public static String getImgURL(String path, int w, int h) {
        // The path is percent-encoded so characters such as '&' or '/' stay inside the query
        // value; e.g. path "a b.jpg", w=100, h=0 gives base + "api/img?path=a%20b.jpg&w=100&h=0".
        // The base URL must end with '/', since it is joined directly.
        return getBaseURL() + "api/img?path=" + Uri.encode(path) + "&w=" + w + "&h=" + h;
    }

    /** 用户头像地址 */
    public static String getFaceURL(String uuid) {
        return getBaseURL() + "api/face?uuid=" + Uri.encode(uuid);
    }

    /** 知识库图片地址 */
    public static String getKBaseImgURL(String path, int w, int h) {
        // Same URL shape as getImgURL.
        return getImgURL(path, w, h);
    }
}
