/*
 * Base of the wallet / red packet fragments. The subclasses name each hook in several ways; the
 * fullest name is the one called and by default calls the next: layout getContentViewLayoutID >
 * getLayoutResId > getLayoutRes > getLayoutId; overlay target getLoadingTargetView >
 * findContentView > getContentView > getTargetLayout > getTargetView (may be null); init
 * initViewsAndEvents > initViews > initView. The helpers the subclasses call under several names
 * (toasts, error view, keyboard, money format, fragment manager) each have one body.
 */
package com.ralnebex.redpacketui.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class RPBaseFragment extends Fragment {
    /**
     * Both hold the context set in onAttach and stay null before it; the toast helpers check for
     * that.
     */
    public Context context;
    public Context mContext;
    /**
     * Only set when the attached context is an Activity.
     */
    public Activity activity;
    /**
     * Made anew in onViewCreated for each view; null until the first view exists.
     */
    private LoadingOverlay overlay;

    protected int getContentViewLayoutID() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return getLayoutRes();
    }

    protected int getLayoutRes() {
        return getLayoutId();
    }

    /**
     * 0 lets Fragment's default onCreateView run, which returns null, so the fragment then has no
     * view and onViewCreated is not called.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected View getLoadingTargetView() {
        return findContentView();
    }

    protected View findContentView() {
        return getContentView();
    }

    protected View getContentView() {
        return getTargetLayout();
    }

    protected View getTargetLayout() {
        return getTargetView();
    }

    /**
     * A null target makes loading use a progress dialog and errors a toast instead of covering a
     * view.
     */
    protected View getTargetView() {
        return null;
    }

    protected void initViewsAndEvents(View view, Bundle savedInstanceState) {
        initViews(view, savedInstanceState);
    }

    protected void initViews(View view, Bundle savedInstanceState) {
        initView(view, savedInstanceState);
    }

    protected void initView(View view, Bundle savedInstanceState) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Example: a subclass overriding only getLayoutId with R.layout.x gets that id here
        // through getLayoutResId and getLayoutRes.
        int layout = getContentViewLayoutID();
        return layout == 0 ? super.onCreateView(inflater, container, savedInstanceState)
                : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initViewsAndEvents so init code can already call showLoading or
        // showErrorView.
        overlay = new LoadingOverlay(context);
        initViewsAndEvents(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Runs before super so placeholders are removed and a progress dialog dismissed while the
        // view still exists.
        hideLoading();
        super.onDestroyView();
    }

    public void showLoading() {
        // Without a view the request is dropped, not turned into a dialog.
        if (overlay != null && getView() != null) {
            overlay.showLoading(getLoadingTargetView());
        }
    }

    public void hideLoading() {
        if (overlay != null) {
            overlay.restore();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    /**
     * Messages are dropped while the fragment is not attached.
     */
    public void showToastMsg(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message) {
        showToastMsg(message);
    }

    public void showTip(String message) {
        showToastMsg(message);
    }

    public void showErrorToast(String message) {
        showToastMsg(message);
    }

    public void showErrorMessage(String message) {
        showToastMsg(message);
    }

    public void showErrorView(boolean show, String message, View.OnClickListener retry) {
        // Both showing and hiding are skipped without a view or overlay.
        if (overlay == null || getView() == null) {
            return;
        }
        if (show) {
            // The error text replaces any loading placeholder in the same spot; an empty message
            // shows the overlay's default retry text.
            overlay.showError(getLoadingTargetView(), message, retry);
        } else {
            // Hiding restores whatever the overlay shows, a loading placeholder included.
            overlay.restore();
        }
    }

    public void showRetry(boolean show, String message, View.OnClickListener retry) {
        showErrorView(show, message, retry);
    }

    public void hideSoftKeyboard() {
        // Uses the host activity's focused view for the window token; without an activity or focus
        // nothing happens.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void hideKeyboard() {
        hideSoftKeyboard();
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public String formatAmount(double amount) {
        // HALF_UP rounds halves away from zero: 2.345 gives "2.35", 2.344 gives "2.34".
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String formatMoney(double amount) {
        return formatAmount(amount);
    }

    public FragmentManager getSupportFragmentManager(Activity activity) {
        // Fails with ClassCastException when the activity is not a FragmentActivity.
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    public FragmentManager fragmentManagerOf(Activity activity) {
        return getSupportFragmentManager(activity);
    }

    public FragmentManager getFragmentManagerFrom(Activity activity) {
        return getSupportFragmentManager(activity);
    }
}
