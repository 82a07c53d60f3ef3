/*
 * Single-method callback: the receiver gets the whole Pending entry and reads its fields itself.
 */
package com.drasato.cjpc.chat.adapter;

import com.drasato.cjpc.chat.domain.Pending;

/**
 * Told when the user accepts an invitation or application of the pending list.
 */
public interface PendingActionListener {

    void onPendingAction(Pending pending);
}
