/*
 * Fetches one URL with a GET request and streams the body into a file under the cache directory,
 * retrying failed attempts by calling itself. A static per-URL counter tracks attempts across
 * those recursive calls and is removed once a 200 response has been fully written.
 */
package com.ixdetec.bqmmsdk.download;

import com.ixdetec.baseframe.utils.KJLoger;
import com.ixdetec.baseframe.utils.StringUtils;
import com.ixdetec.bqmmsdk.resourceutil.BQMMConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class ImageDownloader {

	/**
	 * Shared by all callers and threads; keys are the raw url strings and values are the number of
	 * retries already made.
	 */
	private static Hashtable<String, Integer> retryCounts = new Hashtable<String, Integer>();

	/**
	 * 下载网络图片
	 * 
	 * @param url
	 *            图片网络地址
	 * @param cacheDir
	 *            保存图片的目录路径
	 * @param fileName
	 *            图片的名字
	 * @return 是否下载成功
	 */
	public static boolean download(String url, File cacheDir, String fileName) {

		if (!retryCounts.containsKey(url)) {
			retryCounts.put(url, 0);
		}
		InputStream is = null;
		OutputStream os = null;

		boolean isPicDownload = false;

		final File cacheFile = new File(cacheDir, fileName);
		HttpURLConnection urlCon = null;
		try {
			URL picUrl = new URL(StringUtils.decodestr(url));
			urlCon = (HttpURLConnection) picUrl.openConnection();
			urlCon.setConnectTimeout(20 * 1000);
			urlCon.setReadTimeout(10 * 1000);
			urlCon.setInstanceFollowRedirects(true);
			urlCon.setDoInput(true);
			urlCon.setRequestMethod("GET");
			int responseCode = urlCon.getResponseCode();
			// Only status 200 writes a file; any other status leaves isPicDownload false and falls
			// through to the retry check after finally.
			if (responseCode == 200) {
				is = urlCon.getInputStream();
				os = new FileOutputStream(cacheFile);
				byte[] buf = new byte[4096];
				int len;
				while ((len = is.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
				isPicDownload = true;
				retryCounts.remove(url);
			}
		} catch (Exception e) {
			KJLoger.debug(e.getMessage() + "download fail --" + url);
			Integer current = retryCounts.get(url);
			if (current != null) {
				int count = current;
				// Counts 0 and 1 trigger another attempt, so a URL that keeps failing is tried
				// three times: the count goes 0 to 1, then 1 to 2, and at 2 the method stops and
				// returns false.
				if (count < 2) {
					KJLoger.debug(BQMMConstant.IMAGEDOWNLOADER_LOG
							+ "Re-download " + url + ":" + count);
					retryCounts.put(url, ++count);
					// Returning here skips the retry block after finally, so each failure is
					// retried only once, not twice.
					return download(url, cacheDir, fileName);
				}
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (urlCon != null) {
					urlCon.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// a non-200 response leaves the retry counter in place
		Integer stored = retryCounts.get(url);
		if (stored != null) {
			int i = stored;
			if (i < 2) {
				KJLoger.debug(BQMMConstant.IMAGEDOWNLOADER_LOG
						+ "Re-download " + url + ":" + i);
				retryCounts.put(url, ++i);
				return download(url, cacheDir, fileName);
			}
			retryCounts.remove(url);
		}

		return isPicDownload;
	}
}
