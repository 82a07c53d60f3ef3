/*
 * Base screen that adds each instance to the application's activity list, reports pause and resume
 * to the analytics agent, and resets the chat notifier on every resume. It also acts as the
 * default network callback: request callbacks only log and close the loading dialog. showProgress
 * replaces any open dialog rather than stacking another, and onStop closes it too. A full-screen
 * error view can be added to a root layout; its retry listener switches it to the loading page and
 * calls onRefreshData, which subclasses override to issue their requests again.
 */
package com.drasato.cjpc.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import analytics.AnalyticsAgent;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.view.error.DefaultErrorView;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.common.view.error.ErrorView;
import com.drasato.cjpc.dialog.LoadingDialog;
import com.drasato.cjpc.log.Logger;
import com.drasato.cjpc.main.view.HeadBar.onBtnClickListener;

public class BaseActivity extends FragmentActivity implements ResponseListener<BaseResponse>, onBtnClickListener {
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected Activity activity;
    protected Logger hlog = Logger.getInstance();

    @Override
    public void onBarBtnClick(View view) {
    }

    /************************************* 网络请求相关api ***************************************/
    protected LoadingDialog progressDialog;

    public void back(View view) {
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity =this;
        // Runs on every creation, so each instance of every subclass is added to the application's
        // list.
        LLXApplication.getInstance().addActivity(this);
    }

    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    /**
     * 子类如果需要进行重试功能逻辑，需要重载该方法
     */
    protected void onRefreshData(){

    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        hlog.log(TAG, "onResponseFailuretaskId = " + taskId + ",content = " + content);
        hideProgress();
    }

    @Override
    public void onResponseLoading(int taskId, long current, long total, boolean isUpload) {
    }

    @Override
    public void onResponseStart(int taskId) {
        hlog.log(TAG, "onResponseStarttaskId = " + taskId);
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        hlog.log(TAG, "onResponseSuccesstaskId = " + taskId + ",content = " + content);
        hideProgress();
    }

    protected void onResume() {
        super.onResume();
        // Runs on each resume, before the analytics call, so the chat notifier starts fresh
        // whenever any subclass comes to the front.
        ChatSessionHolder.getInstance().getNotifier().reset();
        AnalyticsAgent.onResume(this);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        // Closes a dialog still open when the screen stops, so a pending request does not leave it
        // showing over a hidden activity.
        hideProgress();
    }

    public void showProgress() {
        showProgress("", true);
    }

    public void showProgress(String message, boolean cancelable) {
        // Nothing is shown once finish has been called. A previous dialog is cancelled first, so
        // progressDialog only ever refers to the newest one.
        if (!isFinishing()) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }

            progressDialog = new LoadingDialog(this, message);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog was shown or it is already hidden. Exceptions from dismiss
        // are swallowed, so this can be called from any response callback without throwing.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /*****************************************通用错误页面相关api**********************************************/

    protected ErrorView errorView;
    protected ErrorPageType errorType;

    /**
     * Must run before hideErrorView or setupErrorView(ErrorPageType, int), because both
     * dereference errorView and it is only assigned here. The view fills rootView and starts
     * hidden.
     */
    protected void setupErrorView(ViewGroup rootView) {
        errorView = new DefaultErrorView(this);
        errorView.setErrorListener(new ErrorRetryListener(this));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(errorView, params);
        hideErrorView();
    }

    protected void hideErrorView(){
        errorView.setVisibility(View.GONE);
    }

    /**
     * Shows the error view with the given page type and code, and keeps the type in errorType.
     * ErrorRetryListener calls it with Loading and 0 before asking for a refresh.
     */
    protected void setupErrorView(ErrorPageType type,int code) {
        errorType = type;
        errorView.setVisibility(View.VISIBLE);
        errorView.showError(errorType, code);
    }
}
