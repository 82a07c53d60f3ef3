/*
 * Enables NicknameFragment's done button only while the nickname field holds non-blank text,
 * checking again after every edit.
 */
package com.drasato.cjpc.other.fragment.register;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class NicknameTextWatcher implements TextWatcher {
    final NicknameFragment fragment;

    NicknameTextWatcher(NicknameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from the fragment's field rather than from s, and trimmed, so "  "
        // disables the button.
        String nickname = fragment.nicknameInput.getText().toString().trim();
        fragment.doneButton.setEnabled(!TextUtils.isEmpty(nickname));
    }
}
