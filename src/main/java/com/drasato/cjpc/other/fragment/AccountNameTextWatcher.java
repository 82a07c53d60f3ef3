/*
 * Keeps the right head-bar button of AccountInfoModifyFragment enabled only while the account name
 * field holds non-blank text, checking again after every edit.
 */
package com.drasato.cjpc.other.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AccountNameTextWatcher implements TextWatcher {
    final AccountInfoModifyFragment fragment;

    AccountNameTextWatcher(AccountInfoModifyFragment fragment) {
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
        // The text is trimmed, so a name of only spaces, such as "   ", counts as empty and
        // disables the button.
        String name = fragment.accountEdit.getText().toString().trim();
        fragment.headBar.setRightButnEnable(!TextUtils.isEmpty(name));
    }
}
