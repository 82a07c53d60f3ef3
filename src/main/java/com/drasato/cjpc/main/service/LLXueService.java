/*
 * Polls the count request from a main-thread Handler. onCreate makes the Handler, onStartCommand
 * cancels any queued poll and runs pollTask at once, and pollTask fetches the counts and then
 * queues itself again. loadMessageCount either posts the request with the logged-in user's uuid
 * or, with no user, broadcasts null counts straight away. The reply comes back through
 * onResponseSuccess, which broadcasts the counts or null. A failure is only logged, and the chain
 * goes on at the next tick. onDestroy removes the queued poll so nothing runs after the service
 * ends.
 */
package com.drasato.cjpc.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.log.Logger;
import com.drasato.cjpc.main.model.MessageCountDto;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.http.RequestParams;

/**
 * Asks the server for the logged-in user's new-item counts (request 230) on every start and then
 * once a minute, and tells the tabs: "...main.service.msgcount" with the counts in "msgCountObj",
 * then "...main.service.chat.msgcount" so the chat badge is read again.
 */
public class LLXueService extends Service implements ResponseListener<BaseResponse> {

    private static final String TAG = LLXueService.class.getSimpleName();

    public static final String ACTION_MSG_COUNT = "com.drasato.cjpc.main.service.msgcount";

    public static final String ACTION_CHAT_MSG_COUNT = "com.drasato.cjpc.main.service.chat.msgcount";

    private static final int TASK_MSG_COUNT = 230;

    /**
     * 60 * 1000 ms is one minute between polls. It is counted from when the previous request was
     * sent, not from its reply.
     */
    private static final long POLL_INTERVAL = 60 * 1000;

    private Logger hlog = Logger.getInstance();

    private Handler handler;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            loadMessageCount();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The main looper makes pollTask and the broadcasts run on the UI thread. pollTask needs
        // this Handler, so nothing may run it before onCreate.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without removing the queued poll first, each extra start would add a second
        // self-repeating chain and the polls would multiply.
        handler.removeCallbacks(pollTask);
        pollTask.run();
        // Not sticky: if the system kills the service, it is not restarted until something starts
        // it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pollTask);
        super.onDestroy();
    }

    private void loadMessageCount() {
        LoginUserDto loginUser = LoginSession.loadLoginUser(this);
        if (loginUser == null || loginUser.respObject == null || loginUser.respObject.user == null) {
            // nobody logged in: no counts, the notice icons are cleared
            sendCounts(null);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", loginUser.respObject.user.uuid);
        new OrderResponseHandler().postRequest(ApiUrls.ORDER_COUNT_URL, params, TASK_MSG_COUNT, this, this, false);
    }

    private void sendCounts(MessageCountDto counts) {
        Intent intent = new Intent(ACTION_MSG_COUNT);
        intent.setPackage(getPackageName());
        intent.putExtra("msgCountObj", counts);
        sendBroadcast(intent);

        Intent chatIntent = new Intent(ACTION_CHAT_MSG_COUNT);
        chatIntent.setPackage(getPackageName());
        sendBroadcast(chatIntent);
    }

    @Override
    public void onResponseStart(int taskId) {
    }

    @Override
    public void onResponseLoading(int taskId, long current, long total, boolean isUpload) {
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        if (taskId == TASK_MSG_COUNT && data instanceof MessageCountDto) {
            MessageCountDto counts = (MessageCountDto) data;
            // A reply with result false or no respObject is sent as null, the same as in the
            // logged-out case.
            sendCounts(counts.result && counts.respObject != null ? counts : null);
        }
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        hlog.debug(TAG, "message count failed: " + content);
    }
}
