/*
 * Lets the keyboard submit the nickname form: a Done action or an Enter key event calls the
 * fragment's validateAndSubmit and reports the event as consumed, while any other action returns
 * false so default handling continues.
 */
package com.drasato.cjpc.other.fragment.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NicknameEditorActionListener implements TextView.OnEditorActionListener {
  final NicknameFragment fragment;

  NicknameEditorActionListener(NicknameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean isHandled = false;
    if (actionId == EditorInfo.IME_ACTION_DONE
        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      fragment.validateAndSubmit();
      isHandled = true;
    }
    return isHandled;
  }

}
