/*
 * Stores a search key as a SearchHistory record through the fragment's dataManager when run.
 */
package com.drasato.cjpc.search.input;

import com.drasato.cjpc.search.model.SearchHistory;

class SaveHistoryTask implements Runnable {
    final String key;
    final SearchResultFragment fragment;

    SaveHistoryTask(SearchResultFragment fragment, String key)
    {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void run()
    {
        try
        {
            SearchHistory searchhistory = new SearchHistory();
            searchhistory.key = key;
            fragment.dataManager.saveOrUpdate(searchhistory);
            return;
        }
        catch (Exception exception)
        {
            // Failures are printed and swallowed, so a failed save does not reach the thread
            // running the task.
            exception.printStackTrace();
        }
    }
}
