/*
 * Exercises the request path through ApiCallback.postRequest against a local stub server: a
 * multipart post of a text field and a file, a request to a path with no handler, and the parsing
 * of text that is not JSON. A Recorder stands in for the listener and logs each callback in order,
 * along with whether any of them arrived off the main thread. waitUntil polls its done() flag
 * until a terminal callback has been recorded.
 */
package com.drasato.cjpc.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.lidroid.xutils.http.RequestParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

public class BaseResponseHandlerTest extends AppTestBase {

    /** Records what reaches the listener, and on which thread. */
    static class Recorder implements ResponseListener<BaseResponse> {
        final List<String> calls = new ArrayList<String>();
        BaseResponse data;
        String content;
        boolean offMainThread;

        private void note(String call) {
            // The flag is OR-ed, so one callback that arrives off the main thread keeps it true
            // for the rest of the request.
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(call);
        }

        @Override
        public void onResponseStart(int taskId) {
            note("start");
        }

        @Override
        public void onResponseLoading(int taskId, long current, long total, boolean isUpload) {
            note("loading");
        }

        @Override
        public void onResponseSuccess(int taskId, BaseResponse data, String content) {
            note("success");
            this.data = data;
            this.content = content;
        }

        @Override
        public void onResponseFailure(int taskId, String content) {
            note("failure");
            this.content = content;
        }

        /**
         * True once either terminal callback has arrived; loading callbacks may come any number of
         * times before that.
         */
        boolean done() {
            return calls.contains("success") || calls.contains("failure");
        }
    }

    @Test
    public void postsFieldsAndFileAndParsesTheAnswerOnTheMainThread() throws Exception {
        // The handler echoes the name field and the length of the uploaded file, so the answer
        // shows that both parts of the multipart body arrived.
        server.on("coreTest/echo", request -> {
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("name", request.get("name"));
            answer.put("fileBytes", request.files.get("photo").length());
            return StubServer.ok(answer);
        });
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // 1234 zero bytes give the file a known size, which must come back as fileBytes in the
        // echoed answer.
        out.write(new byte[1234]);
        out.close();

        RequestParams params = new RequestParams();
        params.addBodyParameter("name", "张三");
        params.addBodyParameter("photo", photo);
        Recorder recorder = new Recorder();
        new ApiCallback().postRequest(ApiUrls.BASE_URL + "coreTest/echo", params, 34, recorder,
                RuntimeEnvironment.getApplication());
        waitUntil(recorder::done);

        // The sequence must open with start and close with success; any loading entries in between
        // are not checked.
        assertEquals("start", recorder.calls.get(0));
        assertEquals("success", recorder.calls.get(recorder.calls.size() - 1));
        assertTrue(recorder.data.result);
        assertTrue(recorder.content, recorder.content.contains("\"name\":\"张三\""));
        assertTrue(recorder.content, recorder.content.contains("\"fileBytes\":1234"));
        assertTrue("callbacks must arrive on the main thread", !recorder.offMainThread);
    }

    @Test
    public void serverErrorReachesOnResponseFailure() {
        Recorder recorder = new Recorder();
        // No handler is registered for coreTest/none here, so the call must end in
        // onResponseFailure with some content and no parsed data.
        new ApiCallback().postRequest(ApiUrls.BASE_URL + "coreTest/none", new RequestParams(), 34, recorder,
                RuntimeEnvironment.getApplication());
        waitUntil(recorder::done);

        assertEquals("failure", recorder.calls.get(recorder.calls.size() - 1));
        assertNull(recorder.data);
        assertNotNull(recorder.content);
    }

    @Test
    public void badJsonParsesToNull() {
        // Text that is not JSON yields null rather than an exception.
        assertNull(BaseResponse.get(BaseResponse.class, "<html>"));
    }
}
