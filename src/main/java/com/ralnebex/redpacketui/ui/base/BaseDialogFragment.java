/*
 * Base of the wallet / red packet dialogs: a title-less DialogFragment. Dialogs that do not build
 * their own view give getLayoutId and initView. The overlay target is named in several ways;
 * getTargetLayout is called and by default calls getTargetView > getContentView > getExtraView (may
 * be null). The helpers the subclasses call under several names each have one body.
 */
package com.ralnebex.redpacketui.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralnebex.redpacketui.gridpasswordview.GridPasswordView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Both fields hold the same context, set in onAttach; they stay null before attachment, so the
     * toast and keyboard helpers do nothing then.
     */
    public Context context;
    public Context mContext;
    /**
     * Set only when the attached context is an Activity; otherwise it stays null.
     */
    public Activity activity;
    /**
     * Created afresh in onViewCreated for each view, so the loading helpers are no-ops until a
     * view exists.
     */
    private LoadingOverlay overlay;

    /**
     * Returning 0 leaves onCreateView to DialogFragment's own view, for dialogs that build it
     * themselves.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected View getTargetLayout() {
        return getTargetView();
    }

    protected View getTargetView() {
        return getContentView();
    }

    protected View getContentView() {
        return getExtraView();
    }

    /**
     * A null target makes the overlay fall back to a non-cancelable progress dialog instead of
     * covering a view.
     */
    protected View getExtraView() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to container, since the fragment machinery adds
        // the view itself.
        return getLayoutId() == 0 ? super.onCreateView(inflater, container, savedInstanceState)
                : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The overlay is made before initView runs, so initView may already call showLoading.
        overlay = new LoadingOverlay(context);
        initView(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Restoring before super tears the view down removes any placeholder and dismisses a
        // progress dialog that would otherwise outlive the view.
        hideLoading();
        super.onDestroyView();
    }

    public void showLoading() {
        // Without a view there is nothing to cover, so the request is dropped rather than shown as
        // a dialog.
        if (overlay != null && getView() != null) {
            overlay.showLoading(getTargetLayout());
        }
    }

    public void showPaymentLoading() {
        showLoading();
    }

    public void hideLoading() {
        if (overlay != null) {
            overlay.restore();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showErrorMessage(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message) {
        showErrorMessage(message);
    }

    public void showTip(String message) {
        showErrorMessage(message);
    }

    public void hideSoftKeyboard(View view) {
        // Needs both a view for its window token and an attached context; otherwise nothing
        // happens.
        if (view != null && context != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(View view) {
        hideSoftKeyboard(view);
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public String formatAmount(double amount) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 2.345 rounds HALF_UP to
        // "2.35" rather than following its binary value.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String formatMoney(double amount) {
        return formatAmount(amount);
    }

    public FragmentManager getSupportFragmentManager(Activity activity) {
        // The activity must be a FragmentActivity; any other Activity fails the cast with
        // ClassCastException.
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    public void clearPassword(GridPasswordView passwordView) {
        passwordView.clearPassword();
    }
}
