/*
 * Lets the user pick a sex value from three rows and saves it at once. Each row click updates the
 * check images and posts the value with task id 224 to MODIFY_USER_INFO_URL. When task 224
 * succeeds, the returned user's sex is written into the stored login JSON through LoginSession, a
 * toast appears and the activity finishes. A failure shows a toast and leaves the activity open
 * for another try. The layout comes from @ContentView, and ViewUtils.inject fills the annotated
 * fields, so it must run before any of them is used.
 */
package com.drasato.cjpc.other.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.other_modifysex)
public class ModifyAccountInfoSexActivity extends BaseActivity implements
        View.OnClickListener, HeadBar.onBtnClickListener {

    private final static String TAG = ModifyAccountInfoSexActivity.class
            .getSimpleName();

    /**
     * Holds the current choice as a string, and "-1" marks the secret row. onCreate replaces this
     * default with the intent extra.
     */
    private String sex = "-1";

    @ViewInject(R.id.headbar)
    private HeadBar headBar;

    @ViewInject(R.id.rlt_secret)
    private RelativeLayout rlt_secret;

    @ViewInject(R.id.rlt_man)
    private RelativeLayout rlt_man;

    @ViewInject(R.id.rlt_women)
    private RelativeLayout rlt_women;

    @ViewInject(R.id.iv_selected_secret)
    private ImageView iv_selected_secret;

    @ViewInject(R.id.iv_selected_man)
    private ImageView iv_selected_man;

    @ViewInject(R.id.iv_selected_women)
    private ImageView iv_selected_women;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // If the extra is missing, sex becomes null. In updateSelection every equals check is
        // false for null, so the else branch shows the secret row as selected.
        sex = getIntent().getStringExtra("");
        rlt_secret.setOnClickListener(this);
        rlt_man.setOnClickListener(this);
        rlt_women.setOnClickListener(this);
        headBar.setListener(this);
        updateSelection();
    }

    /**
     * Closes the screen without submitting anything.
     */
    @Override
    public void onBarBtnClick(View view) {
        super.onBarBtnClick(view);
        finish();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.rlt_secret) {
            sex = "-1";
        } else if (view.getId() == R.id.rlt_man) {
            sex = "";
        } else if (view.getId() == R.id.rlt_women) {
            sex = "";
        }
        updateSelection();
        // Every row click posts at once, even a click on the row already selected. No separate
        // confirm step exists.
        submitSex();
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse response,
            String content) {
        super.onResponseSuccess(taskId, response, content);
        hlog.logDebug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = "
                + content);
        switch (taskId) {

        case 224:
            try {
                // Assumes the task 224 response is a UserBeanDto. A ClassCastException is caught
                // by the outer catch and logged.
                UserBeanDto user = (UserBeanDto) response;
                if (user == null || user.respObject == null
                        || user.respObject == null) {
                    return;
                }
                // The stored login JSON is read first so that updateLoginField can rewrite one
                // field in it and keep the rest.
                String session = LoginSession.getLoginJson(this);
                try {
                    LoginSession.updateLoginField(session, "",
                            user.respObject.getUser_sex() + "", this);
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    this.finish();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception exception) {
                hlog.logException(TAG, exception);
            }
            break;
        }
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        // Runs for any task id. The activity stays open so the user can click again.
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponseLoading(int taskId, long current, long total, boolean isUpload) {
    }

    @Override
    public void onResponseStart(int taskId) {
        hlog.logDebug(TAG, "onResponseStarttaskId = " + taskId);
    }

    /**
     * Maps sex to exactly one selected image. An unmatched value, null included, falls to the else
     * branch and looks the same as "-1".
     */
    private void updateSelection() {
        if ("-1".equals(this.sex)) {
            iv_selected_secret.setImageResource(R.drawable.option_selected);
            iv_selected_man.setImageResource(R.drawable.option_unselected);
            iv_selected_women.setImageResource(R.drawable.option_unselected);
        } else if ("".equals(this.sex)) {
            iv_selected_secret.setImageResource(R.drawable.option_unselected);
            iv_selected_man.setImageResource(R.drawable.option_selected);
            iv_selected_women.setImageResource(R.drawable.option_unselected);
        } else if ("".equals(this.sex)) {
            iv_selected_secret.setImageResource(R.drawable.option_unselected);
            iv_selected_man.setImageResource(R.drawable.option_unselected);
            iv_selected_women.setImageResource(R.drawable.option_selected);
        } else {
            iv_selected_secret.setImageResource(R.drawable.option_selected);
            iv_selected_man.setImageResource(R.drawable.option_unselected);
            iv_selected_women.setImageResource(R.drawable.option_unselected);
        }
    }

    private void submitSex() {
        // If the session has no user bean or no respObject, the access inside the try throws. The
        // exception is logged and no request is sent.
        UserBeanDto user = LoginSession.getUserBean();
        try {

            ApiCallback apiCallback = new ApiCallback();

            RequestParams params = new RequestParams();

            params.addBodyParameter("userBean.user_id", user.respObject.getUser_id());
            params.addBodyParameter("userBean.user_sex", this.sex + "");
            // The activity is both listener and context, so results come back to its onResponse
            // methods with task id 224.
            apiCallback.postRequest(ApiUrls.MODIFY_USER_INFO_URL, params,
                    224, this, this);

        } catch (Exception exception) {
            hlog.logException(TAG, exception);
        }

    }

}
