/*
 * Keeps the compose screen's publish button in step with its input: after each text change, the
 * button becomes clickable in the main color if there is non-blank text or a selected picture, and
 * otherwise becomes unclickable in the third text color.
 */
package com.drasato.cjpc.studycircle.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.drasato.cjpc.R;

class SendButtonTextWatcher implements TextWatcher {
    final StudyCirclePublishFragment fragment;

    SendButtonTextWatcher(StudyCirclePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only text trims to length 0 and does not count.
        if (fragment.contentEdit.getText().toString().trim().length() > 0 || fragment.selectedPicPaths.size() > 0) {
            fragment.publishTextView.setClickable(true);
            fragment.publishTextView.setTextColor(fragment.activity.getResources().getColor(R.color.app_color_main));
        } else {
            fragment.publishTextView.setClickable(false);
            fragment.publishTextView.setTextColor(fragment.activity.getResources().getColor(R.color.app_color_text_black_third));
        }
    }
}
