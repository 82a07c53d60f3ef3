/*
 * Shared base for the app's fragments, built around the host activity that onAttach captures:
 * toasts, a single loading dialog, an error page, and ResponseListener callbacks. The success and
 * failure callbacks log the task id and content, then close the loading dialog; onStop closes the
 * dialog as well, so it does not stay up after the screen is no longer visible. The error page
 * must be added with setupErrorView(rootView) before hideErrorView or setupErrorView(type, code)
 * is called. Its retry goes through ErrorRetryListener to onRefreshData.
 */
package com.drasato.cjpc.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.view.error.DefaultErrorView;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.common.view.error.ErrorView;
import com.drasato.cjpc.dialog.LoadingDialog;
import com.drasato.cjpc.log.Logger;
import com.drasato.cjpc.main.view.HeadBar;
import com.easemob.chat.EMChatManager;

/**
 * Base of the app's fragments: the host activity as context, the log, a toast, the loading dialog,
 * the error page and the request callbacks (which log and close the loading dialog).
 */
public class BaseFragment extends Fragment implements ResponseListener<BaseResponse>, HeadBar.onBtnClickListener {
    private static final String TAG = BaseFragment.class.getSimpleName();

    protected Logger hlog = Logger.getInstance();

    /** The host activity, set when the fragment is attached. */
    protected Activity context;

    protected LoadingDialog progressDialog;

    protected ErrorView errorView;
    protected ErrorPageType errorType;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Uses getActivity rather than ctx, so context is the host Activity; it is null before
        // attach, which showToast and showProgress check.
        context = getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
    }

    /** The head bar's left button goes back. */
    @Override
    public void onBarBtnClick(View view) {
        if (view.getId() == R.id.headbar_left_btn) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Subclasses that offer a retry reload their data here.
     */
    protected void onRefreshData() {
    }

    /** Unread chat messages over all conversations. */
    public int getUnreadMsgCountTotal() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    public void showToast(String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress() {
        // Shows the dialog with an empty message, cancelable by the back key.
        showProgress("", true);
    }

    public void showProgress(String message, boolean cancelable) {
        // Skips when the fragment is not attached or the activity is finishing, so no dialog is
        // opened on a closing window.
        if (context != null && !context.isFinishing()) {
            if (progressDialog != null) {
                // A dialog still open is cancelled before it is replaced, so the field never loses
                // track of a showing dialog.
                progressDialog.cancel();
            }
            progressDialog = new LoadingDialog(context, message);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Any exception from dismiss is swallowed, so calling this after the window is gone, as
        // onStop may, does not throw.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds a full-size, hidden error page to rootView; hideErrorView and setupErrorView(type, code)
     * need this first.
     */
    protected void setupErrorView(ViewGroup rootView) {
        errorView = new DefaultErrorView(context);
        errorView.setErrorListener(new ErrorRetryListener(this));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT makes the error page cover the whole root view when it is shown.
        rootView.addView(errorView, params);
        hideErrorView();
    }

    protected void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    protected void setupErrorView(ErrorPageType type, int code) {
        errorType = type;
        errorView.setVisibility(View.VISIBLE);
        errorView.showError(errorType, code);
    }

    @Override
    public void onResponseStart(int taskId) {
        hlog.debug(TAG, "onResponseStart taskId = " + taskId);
    }

    @Override
    public void onResponseLoading(int taskId, long current, long total, boolean isUpload) {
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        hlog.debug(TAG, "onResponseSuccess taskId = " + taskId + ",content = " + content);
        hideProgress();
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        hlog.debug(TAG, "onResponseFailure taskId = " + taskId + ",content = " + content);
        hideProgress();
    }
}
