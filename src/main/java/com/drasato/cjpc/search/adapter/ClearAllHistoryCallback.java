/*
 * Main-thread step of clearing all history: empties the adapter's in-memory list, if there is one,
 * and refreshes the list view.
 */
package com.drasato.cjpc.search.adapter;

class ClearAllHistoryCallback implements Runnable {
	final ClearAllHistoryTask task;
	
	ClearAllHistoryCallback(ClearAllHistoryTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		if (task.adapter.getData() != null)
			task.adapter.getData().clear();
		task.adapter.notifyDataSetChanged();
	}
}
