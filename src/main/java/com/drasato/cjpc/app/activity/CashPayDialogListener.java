/*
 * Answers the cash-payment confirmation dialog: position 0 closes the dialog and starts payCash,
 * and any other position only closes it.
 */
package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.dialog.button.OnItemSelectListener;

class CashPayDialogListener implements OnItemSelectListener {

    final CashPayClickListener mListener;

    CashPayDialogListener(CashPayClickListener listener) {

        mListener = listener;
    }

    @Override
    public void onItemSelect(int position) {

        if (position == 0) {

            // The null and isShowing checks avoid cancelling a dialog that was never created or is
            // already closed.
            if (mListener.activity.cashPayDialog != null && mListener.activity.cashPayDialog.isShowing()) {
                mListener.activity.cashPayDialog.cancel();
            }
            mListener.activity.payCash();
        } else {

            if (mListener.activity.cashPayDialog != null && mListener.activity.cashPayDialog.isShowing()) {
                mListener.activity.cashPayDialog.cancel();
            }
        }
    }
}
