/*
 * Asks the server for the latest version and, when its versionCode is higher than the installed
 * one, shows a dialog offering to update. Accepting starts a DownloadFile background task that
 * streams the APK to storage while a horizontal progress dialog shows the byte count. When the
 * download finishes, the archive's package name and signing certificates are compared with the
 * installed app. Only on a match is the package installer launched and the process exited. The
 * progressDialog field is shared by the dialog code and the task's progress callback, so it is
 * assigned before the task is executed.
 */
package com.fenlatro.patient.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.fenlatro.patient.helper.DeviceHelper;
import com.fenlatro.patient.helper.FileUtils;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager {
    private Context context;
    private ProgressDialog progressDialog;
    public UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager newInstance(Context context) {
        return new UpdateManager(context);
    }

    /**
     * The request is enqueued asynchronously, so this returns at once and any dialog appears later
     * from the Retrofit callback.
     */
    public void checkUpdate(final boolean isToast) {
        ApiService service = RestClient.createService(ApiService.class);
        Call<JsonObject> call = service.checkVersion();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject json = response.body();
                    // Missing keys fall back to empty strings. A missing versionCode is read as 0,
                    // so with any positive installed version code no dialog appears.
                    String versionName = json.has("versionName") ? json.get("versionName").getAsString() : "";
                    String downloadURL = json.has("downloadURL") ? json.get("downloadURL").getAsString() : "";
                    String versionNote = json.has("versionNote") ? json.get("versionNote").getAsString() : "";
                    int mVersion_code = DeviceHelper.getVersionCode(context.getPackageName());
                    // The update is offered only when the server's code is strictly greater; for
                    // example, installed 12 and server 13 shows the dialog, while 13 and 13 does
                    // not.
                    if (mVersion_code < (json.has("versionCode") ? json.get("versionCode").getAsInt() : 0)) {
                        showNoticeDialog(versionName, versionNote,downloadURL);
                    }
               }
            }

            // A network or parsing failure ends the check with no dialog and no message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Title and message come from the server's version name and note. The positive button starts
     * the download and the negative button only dismisses.
     */
    private void showNoticeDialog(String versioName, String versionNode, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("更新到最新版本 " + versioName);
        builder.setMessage(versionNode);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A new progress dialog replaces the field on each accept, so onProgressUpdate
                // always drives the one created for the current task.
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle("下载中...");
                progressDialog.setCancelable(true);
                final DownloadFile task = new DownloadFile();
                // Both the back-press cancel and the cancel button call cancel(true) on the task.
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no installer
                // is launched.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        task.cancel(true);
                    }
                });
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            task.cancel(true);
                            progressDialog.cancel();
                        }
                    });
                // The second argument is the relative path that doInBackground hands to
                // FileUtils.creatSDFile.
                task.execute(url, "download/patient.apk");
                progressDialog.show();

            }
        });
        builder.setNegativeButton("以后更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and both
     * signature arrays are non-empty and hold the same set of signatures. Comparing as sets
     * ignores order and duplicates, and a lookup failure counts as a mismatch.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            return a != null && b != null && a.length > 0
                    && new HashSet<Signature>(Arrays.asList(a)).equals(new HashSet<Signature>(Arrays.asList(b)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Takes the URL and a relative file path, publishes cumulative byte counts, and yields the
     * verified file or null.
     */
    private class DownloadFile extends AsyncTask<String, Integer, File> {
        /**
         * Written on the background thread from the response's content length before the first
         * publishProgress, then read by onProgressUpdate.
         */
        private int size;
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            progressDialog.setMax(size);
            progressDialog.setProgress(progress);
            // Integer math rounds down: with size 2048, progress 2047 gives 204700/2048 = 99 and
            // the dialog stays, while 2048 gives 100 and dismisses it.
            if (progress*100/size==100) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected File doInBackground(String... params) {
            OkHttpClient httpClient = new OkHttpClient();
            String url = params[0];
            String filePath = params[1];
            File file = null;
            Request request = new Request.Builder().url(url).build();
            okhttp3.Response response = null;
            FileOutputStream fileOutputStream = null;
            try {
                // This is a blocking call, which is acceptable because doInBackground runs off the
                // main thread.
                response = httpClient.newCall(request).execute();
                if (response.isSuccessful()){
                    InputStream is = response.body().byteStream();
                    size = (int)response.body().contentLength();
                    FileUtils f = new FileUtils();
                    file = f.creatSDFile(filePath);
                    fileOutputStream = new FileOutputStream(file);
                    byte []buffer = new byte[1024];
                    int progress = 0;
                    int len;
                    // Each 1024-byte read is written out, then the running total is published, so
                    // the dialog advances per chunk.
                    while((len=is.read(buffer))!=-1){
                        progress = progress+len;
                        fileOutputStream.write(buffer,0,len);
                        publishProgress(progress);
                    }
                    is.close();
                    fileOutputStream.close();
                    // The streams are closed before verifying so the archive on disk is complete.
                    // A mismatched or unreadable APK is deleted and null is returned, so
                    // onPostExecute installs nothing.
                    if (!hasSameSignature(file)) {
                        file.delete();
                        return null;
                    }
                    return file;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This close repeats the one on the success path, which has no effect on an
                // already closed FileOutputStream, and it covers streams left open by an exception
                // mid-copy.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (response != null) {
                    response.body().close();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(File s) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The
            // process exits right after handing the APK to the installer.
            if (s != null) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(s), "application/vnd.android.package-archive");
                context.startActivity(intent);
                System.exit(0);
            }
        }
    }


}
