/*
 * Reads its options from the starting intent once in onCreate and then waits for one of two
 * buttons; either button finishes the activity. Only OK sets a result, so the caller gets
 * RESULT_OK with the trimmed input under "data". Cancel or back gives the default RESULT_CANCELED
 * with no data.
 */
package com.drasato.cjpc.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * A small confirm dialog of the chat screens. Extras: msg (the question), title, titleIsCancel (no
 * title), cancel (show a cancel button), editTextShow with edit_text (an input with this text,
 * returned as the result's "data"). OK returns RESULT_OK.
 */
public class AlertDialog extends Activity implements View.OnClickListener {

    /**
     * Read in onClick even when hidden, so OK returns whatever the field holds at that moment.
     */
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_dialog_alert);
        Intent intent = getIntent();
        TextView title = (TextView) findViewById(R.id.title);
        TextView message = (TextView) findViewById(R.id.alert_message);
        editText = (EditText) findViewById(R.id.edit);
        View cancel = findViewById(R.id.btn_cancel);

        // Without a title extra, the title text from the layout stays.
        if (intent.getStringExtra("title") != null) {
            title.setText(intent.getStringExtra("title"));
        }
        // Visibility is set apart from the text: titleIsCancel true hides the title even when a
        // title extra is given.
        title.setVisibility(intent.getBooleanExtra("titleIsCancel", false) ? View.GONE : View.VISIBLE);
        String msg = intent.getStringExtra("msg");
        message.setText(msg);
        // A missing msg hides the message line instead of leaving it empty on screen.
        message.setVisibility(msg != null ? View.VISIBLE : View.GONE);
        cancel.setVisibility(intent.getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
        if (intent.getBooleanExtra("editTextShow", false)) {
            editText.setVisibility(View.VISIBLE);
            editText.setText(intent.getStringExtra("edit_text"));
            // Moves the cursor to the end of the given text so typing continues after it.
            editText.setSelection(editText.getText().length());
        } else {
            editText.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // Trimmed, so an input of " ab " comes back as "ab" and spaces alone come back empty.
            setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString().trim()));
        }
        // The cancel button reaches here without setResult, so the caller sees RESULT_CANCELED.
        finish();
    }
}
