/*
 * After each edit, enables the register verify fragment's next button only when the trimmed
 * verification code field is non-empty; the two other TextWatcher callbacks do nothing.
 */
package com.drasato.cjpc.other.fragment.register;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class VerificationCodeTextWatcher implements TextWatcher {
    final RegisterVerifyFragment fragment;

    VerificationCodeTextWatcher(RegisterVerifyFragment fragment) {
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
        // Reads the field through the fragment, and whitespace-only input counts as empty.
        String code = fragment.codeInput.getText().toString().trim();
        fragment.nextButton.setEnabled(!TextUtils.isEmpty(code));
    }
}
