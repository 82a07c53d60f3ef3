/*
 * A dialog-style screen that gives its answer to the caller as the activity result: RESULT_OK only
 * when the exit button was tapped, otherwise the default RESULT_CANCELED.
 */
package com.drasato.cjpc.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * Asks whether to leave the group (or, with the extra deleteToast, whether to dissolve it);
 * confirming returns RESULT_OK.
 */
public class ExitGroupDialog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_dialog_exit_group);
        String deleteToast = getIntent().getStringExtra("deleteToast");
        // A null or empty extra keeps the text set in the layout.
        if (!TextUtils.isEmpty(deleteToast)) {
            ((TextView) findViewById(R.id.tv_text)).setText(deleteToast);
        }
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit) {
            setResult(RESULT_OK);
        }
        // Both buttons close the dialog; the cancel button leaves the result unset.
        finish();
    }
}
