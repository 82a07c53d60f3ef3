/*
 * Wraps a SearchHistoryStore to read, add and remove saved search result items. getInstance builds
 * a new manager and store on every call and overwrites the static instance. getHistory turns an
 * empty or missing list into null, so callers must check for null.
 */
package com.drasato.cjpc.other.history;

import android.content.Context;

import com.drasato.cjpc.other.store.SearchHistoryStore;
import com.drasato.cjpc.search.model.SearchResultItem;

import java.util.List;

public class HistoryManager {

	private SearchHistoryStore store; 
	public static HistoryManager instance;
	private HistoryManager(Context context){
		if(store == null){
			store = new SearchHistoryStore(context);
		}
	}
	
	public static HistoryManager getInstance(Context context){
		instance = new HistoryManager(context);
		return instance;
	}
	
	public List<SearchResultItem> getHistory(){
		List<SearchResultItem> list = store.loadAll();
		return list == null || list.isEmpty() ? null : list;
	}
	
	public void add(SearchResultItem item){
		store.save(item);
	}
	
	public void remove(SearchResultItem item){
		store.delete(item);
	}
	
}
