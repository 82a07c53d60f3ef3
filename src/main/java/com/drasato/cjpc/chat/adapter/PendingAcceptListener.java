/*
 * Forwards a click on an invite row's accept button to the adapter's PendingActionListener,
 * passing the row's Pending, and does nothing while no listener is set.
 */
package com.drasato.cjpc.chat.adapter;

import android.view.View;

import com.drasato.cjpc.chat.domain.Pending;

class PendingAcceptListener implements View.OnClickListener{

    final PendingListAdapter adapter;
    final Pending pending;

    PendingAcceptListener(PendingListAdapter adapter, Pending pending) {
        this.adapter = adapter;
        this.pending = pending;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPendingAction(pending);
        }
    }
}
