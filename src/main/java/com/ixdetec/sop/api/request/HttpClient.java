/*
 * Runs HTTP requests off the calling thread and delivers their results through a Handler. Each
 * request becomes a RequestTask on a shared thread pool; the task posts a message to handler, and
 * CallbackHandler then calls the Callback.
 */
package com.ixdetec.sop.api.request;

import android.annotation.SuppressLint;
import android.os.Handler;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpClient {

	private static HttpClient instance;
	private final int availableCores = Runtime.getRuntime().availableProcessors();
	/**
	 * With 4 cores this gives 5 core threads and at most 9. The executor adds threads above the
	 * core count only once the 128-slot queue is full, and after that execute throws
	 * RejectedExecutionException.
	 */
	private final int corePoolSize = availableCores + 1;
	private final int maxPoolSize = (availableCores * 2) + 1;
	private final int keepAliveSeconds = 1;
	@SuppressLint("NewApi")
	private final BlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<Runnable>(128);
	private final int successWhat = 100;
	private final int errorWhat = 101;
	/**
	 * These keys and codes must equal the literals used in RequestTask and CallbackHandler.
	 */
	private final String responseKey = "response_string";
	private final String callbackKey = "response_callback";
	private final String throwableKey = "response_throwable";
	private ThreadPoolExecutor executor;
	
	Handler handler;

	private HttpClient() {
		// Handler() binds to the constructing thread's Looper, so the first getInstance call
		// decides which thread runs callbacks.
		handler = new CallbackHandler(this);
		this.executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L, TimeUnit.SECONDS, taskQueue);
	}

	public static HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		
		return instance;
	}
	
	public void request(String url, Map<String, String> parameter, Callback callback) {
		executor.execute(createTask(url, parameter, true, callback));
	}

	public void request(String url, String parameter, Callback callback) {
		executor.execute(createTask(url, parameter, false, callback));
	}
	
	private Runnable createTask(String endpoint, Object params, boolean isMapParams, Callback callback) {
		return new RequestTask(this, isMapParams, endpoint, params, callback);
	}
	
	/**
	 * Serializable because the callback travels inside a Bundle through putSerializable.
	 */
	public interface Callback extends Serializable{
		void onSuccess(String response);
		void onFailure(Throwable th);
	}
}
