/*
 * Clears the search field on a click; SearchTextWatcher then sees the emptied text, refilters the
 * list and hides the button.
 */
package com.drasato.cjpc.chat.adapter;

import android.view.View;
import android.widget.EditText;

/**
 * 清空搜索框
 *
 */
class SearchClearListener implements View.OnClickListener{

    final ChatRoomListAdapter adapter;
    final EditText searchText;

    SearchClearListener(ChatRoomListAdapter adapter, EditText searchText) {
        this.adapter = adapter;
        this.searchText = searchText;
    }

    @Override
    public void onClick(View v) {
        searchText.getText().clear();
    }
}
