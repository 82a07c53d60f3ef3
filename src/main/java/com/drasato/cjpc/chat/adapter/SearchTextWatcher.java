/*
 * Refilters the chat room adapter on each edit of the search text and shows the clear button only
 * while the field holds text.
 */
package com.drasato.cjpc.chat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

/**
 * 搜索框输入监听
 * 
 */
class SearchTextWatcher implements TextWatcher {

    final ChatRoomListAdapter adapter;
    final ImageButton clearButton;

    SearchTextWatcher(ChatRoomListAdapter adapter, ImageButton clearButton) {
        this.adapter = adapter;
        this.clearButton = clearButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter's filter runs on a worker thread and redraws the list when it is done; an
        // empty string brings back the full list.
        adapter.getFilter().filter(s);
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }
}
