/*
 * Background job queued by SearchHistoryAdapter.addHistory that writes one keyword to the history
 * store. It deletes the stored entry matching a SearchHistory built from the key, then saves that
 * entry again; failures are only logged.
 */
package com.drasato.cjpc.search.adapter;

import com.drasato.cjpc.search.model.SearchHistory;

class ClearHistoryTask implements Runnable {
	final SearchHistoryAdapter owner;
	final String key;

	ClearHistoryTask(final SearchHistoryAdapter owner, final String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void run() {
		try {
			SearchHistory history = new SearchHistory();
			history.key = key;
			owner.database.delete(history);
			owner.database.saveOrUpdate(history);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
