/*
 * Runs three server requests through one callback. Task 46 loads the pending list on creation,
 * task 47 accepts the invitation picked in the adapter, and task 48 clears the list from the head
 * bar. onResponseSuccess lets the base class handle the response first, then dispatches on the
 * task id. Every successful case ends by rebinding the adapter and toggling the empty page. A
 * response with result false shows errorMsg and leaves the list unchanged.
 */
package com.drasato.cjpc.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.chat.adapter.PendingActionListener;
import com.drasato.cjpc.chat.adapter.PendingListAdapter;
import com.drasato.cjpc.chat.domain.InviteMessage.InviteMesageStatus;
import com.drasato.cjpc.chat.domain.Pending;
import com.drasato.cjpc.chat.domain.PendingListDto;
import com.drasato.cjpc.chat.request.GroupRequest;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.main.view.HeadBar;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Applications and notifications: group invitations the user may accept, and notices of mentions,
 * comments and praises of the user's posts. The head bar's right button clears the list.
 */
public class PendingListActivity extends BaseActivity implements PendingActionListener {

    private static final String TAG = PendingListActivity.class.getSimpleName();

    private PendingListAdapter adapter;
    private List<Pending> pendings = new ArrayList<Pending>();
    private Pending accepting;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_pending);
        ((HeadBar) findViewById(R.id.headbar)).setListener(this);
        emptyView = findViewById(R.id.empty_page);
        adapter = new PendingListAdapter(this);
        adapter.listener = this;
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        request(ApiUrls.PENDINGS_URL, new RequestParams(), 46);
    }

    /**
     * Every call shows the progress indicator first. If the request throws while being sent, the
     * exception is logged and the indicator is hidden here.
     */
    private void request(String url, RequestParams params, int taskId) {
        try {
            showProgress();
            new GroupRequest().postRequest(url, params, taskId, this, this);
        } catch (Exception e) {
            hlog.error(TAG, e);
            hideProgress();
        }
    }

    @Override
    public void onPendingAction(Pending pending) {
        // Kept so that the task 47 response can mark this same item as agreed.
        accepting = pending;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", pending.uuid);
        request(ApiUrls.AFFIRM_PENDING_URL, params, 47);
    }

    @Override
    public void onBarBtnClick(View v) {
        if (v.getId() == R.id.headbar_left_btn) {
            finish();
        } else if (v.getId() == R.id.headbar_right_btn) {
            request(ApiUrls.CLEAR_PENDING_URL, new RequestParams(), 48);
        }
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        super.onResponseSuccess(taskId, data, content);
        if (data == null) {
            return;
        }
        if (!data.result) {
            Toast.makeText(this, data.errorMsg, Toast.LENGTH_LONG).show();
            return;
        }
        switch (taskId) {
            case 46:
                PendingListDto dto = (PendingListDto) data;
                // A missing respObject or a missing list becomes an empty list, so the empty page
                // shows.
                pendings = dto.respObject == null || dto.respObject.pendings == null ? new ArrayList<Pending>() : dto.respObject.pendings;
                break;
            case 47:
                // The item the user tapped is changed in place; the rebind below redraws it.
                accepting.inviteStatus = InviteMesageStatus.AGREED;
                // 接受入群邀请后，群组列表随之更新
                EMGroupManager.getInstance().loadAllGroups();
                break;
            case 48:
                // The list is emptied locally only after the server confirms the clear.
                pendings = new ArrayList<Pending>();
                break;
            default:
                break;
        }
        // Runs for every task, including 47, so a changed status shows at once.
        adapter.setPendings(pendings);
        emptyView.setVisibility(pendings.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
