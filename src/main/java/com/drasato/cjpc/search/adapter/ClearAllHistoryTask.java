/*
 * Background job that deletes every stored SearchHistory row, logging any failure. Even if the
 * delete fails, it then posts ClearAllHistoryCallback to the main handler so the adapter is
 * emptied on the UI thread.
 */
package com.drasato.cjpc.search.adapter;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.search.model.SearchHistory;

class ClearAllHistoryTask implements Runnable {
	final SearchHistoryAdapter adapter;

	ClearAllHistoryTask(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		try {
			adapter.database.deleteAll(SearchHistory.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LLXApplication.getMainHandler().post(new ClearAllHistoryCallback(this));
	}
}
