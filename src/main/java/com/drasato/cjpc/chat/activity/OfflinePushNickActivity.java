/*
 * Edits the push nick. The field starts from LLXApplication.currentUserNick. The head bar's right
 * button trims the input, rejects an empty value and sends the rest with updateCurrentUserNick on
 * a worker thread while the progress indicator shows. Only when the call reports success is the
 * cached nick replaced and the screen closed. On failure the screen stays open with the input kept
 * for another try.
 */
package com.drasato.cjpc.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.main.view.HeadBar;
import com.easemob.chat.EMChatManager;

/**
 * Sets the nick that offline pushes of chat messages show for this user.
 */
public class OfflinePushNickActivity extends BaseActivity {

    private EditText nickInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_offline_push_nick);
        ((HeadBar) findViewById(R.id.headbar)).setListener(this);
        nickInput = (EditText) findViewById(R.id.et_input_nickname);
        nickInput.setText(LLXApplication.currentUserNick);
    }

    @Override
    public void onBarBtnClick(View v) {
        if (v.getId() == R.id.headbar_left_btn) {
            finish();
        } else if (v.getId() == R.id.headbar_right_btn) {
            // Trimmed, so a nick made only of spaces counts as empty.
            final String nick = nickInput.getText().toString().trim();
            if (TextUtils.isEmpty(nick)) {
                Toast.makeText(this, R.string.push_nick_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            showProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A blocking call, so it runs off the main thread; its boolean result decides
                    // which branch runs below.
                    final boolean updated = EMChatManager.getInstance().updateCurrentUserNick(nick);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            if (updated) {
                                // The cache is updated only after success, so it never holds a
                                // nick the chat server refused.
                                LLXApplication.currentUserNick = nick;
                                Toast.makeText(OfflinePushNickActivity.this, R.string.push_nick_updated, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(OfflinePushNickActivity.this, R.string.push_nick_update_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
