/*
 * Static helpers that open screens and show centered toasts. Most screen methods open the shared
 * CommonFragmentActivity, putting a fragment-type constant under EXTRA_FRAGMENT_TYPE plus extras
 * under literal keys ("id", "keywords", "code", "duid", "recordtype", "title") that the receiving
 * fragment must read by the same names. The other methods launch a given class directly, either
 * gated on the login check or expecting a result. The image preview is the exception: it passes
 * its path through a saved preference rather than an intent extra.
 */
package com.fenlatro.patient.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.fenlatro.patient.app.AppContext;
import com.fenlatro.patient.ui.app.CommonFragmentActivity;
import com.fenlatro.patient.ui.app.MainActivity;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.ui.chatting.ImagePreviewActivity;

public class UIHelper {
    public static void showAty(Context context, Class<?> classType) {
        Intent intent = new Intent(context, classType);
        context.startActivity(intent);
    }

    /**
     * The result is delivered to onActivityResult of the given activity with this requestCode,
     * which is why an Activity rather than a plain Context is needed.
     */
    public static void showAtyForResult(Activity context, Class<?> classType, int requestCode) {
        Intent intent = new Intent(context, classType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Nothing is started when checkIsLogin returns false; any prompt shown to the user in that
     * case comes from AppContext, not from here.
     */
    public static void showAtyIfLogged(Context context, Class<?> classType) {
        if (AppContext.context().checkIsLogin(context)) {
            Intent intent = new Intent(context, classType);
            context.startActivity(intent);
        }
    }

    public static void showMainAty(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
        // above it are finished and the existing one is brought forward instead of a new copy
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void showPatientPlanAty(Context context, String id) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE,
                CommonFragmentActivity.FRAGMENT_TYPE_PATIENT_PLAN);
        // The receiving patient-plan fragment reads this under the key "id"; a null id is passed
        // through unchanged.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * id is a string resource id, and timeLength is used as the toast duration, for example
     * Toast.LENGTH_SHORT.
     */
    public static void showToast(Context cx, int id, int timeLength) {
        Toast t = Toast.makeText(cx, id, timeLength);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    public static void showToast(Context cx, String msg, int duration) {
        Toast tip = Toast.makeText(cx, msg, duration);
        tip.setGravity(Gravity.CENTER, 0, 0);
        tip.show();
    }

    public static void showToast(String msg) {
        // Uses the application context, so callers need no activity; the duration is fixed at
        // LENGTH_SHORT.
        Toast tip = Toast.makeText(AppContext.context(), msg, Toast.LENGTH_SHORT);
        tip.setGravity(Gravity.CENTER, 0, 0);
        tip.show();
    }

    public static void showImagePreview(Context context, String selectedImagePath) {
        Log.d("Patient", "[showImagePreview-> ]" + selectedImagePath);
        try {
            // The preference must be saved before the activity starts because the intent carries
            // no extra. If the save throws, the preview is never started, and the exception is
            // only printed.
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH, selectedImagePath, true);
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showStatAty(Context context) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE,
                CommonFragmentActivity.FRAGMENT_TYPE_STAT_CHART);
        context.startActivity(intent);
    }

    public static void showInvTopic(Context context) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE,
                CommonFragmentActivity.FRAGMENT_TYPE_INVOLVED_TOPIC);
        context.startActivity(intent);
    }

    public static void showMyDoctor(Context context) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE,
                CommonFragmentActivity.FRAGMENT_TYPE_MY_DOCTOR_LIST);
        context.startActivity(intent);
    }

    public static void showHelpDocument(Context context) {
        // Opens the knowledge list with a fixed keyword string as its search term.
        showKnowListAty(context, "用户端使用手册");
    }

    public static void showKnowListAty(Context context, String keywords) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE,
                CommonFragmentActivity.FRAGMENT_TYPE_KNOW_LIST);
        intent.putExtra("keywords", keywords);
        context.startActivity(intent);
    }

    /**
     * Unlike the two-argument overload, this opens FRAGMENT_TYPE_SUBJECT_LIST and also passes flag
     * under "code" and duid under "duid".
     */
    public static void showKnowListAty(Context context, int flag, String keywords, String duid) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE,
                CommonFragmentActivity.FRAGMENT_TYPE_SUBJECT_LIST);
        intent.putExtra("keywords", keywords);
        intent.putExtra("code", flag);
        intent.putExtra("duid", duid);
        context.startActivity(intent);
    }

    /**
     * 显示档案列表
     * @param context 上下文
     * @param recordtype 档案类型
     * @param title 标题
     */
    public static void showArchiveListAty(Context context, int recordtype, String title) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra(CommonFragmentActivity.EXTRA_FRAGMENT_TYPE,
                CommonFragmentActivity.FRAGMENT_TYPE_ARCHIVE_LIST);
        // recordtype and title are read by the archive list fragment under these exact keys.
        intent.putExtra("recordtype", recordtype);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
