/*
 * List adapter for recent search keywords, kept in memory and mirrored in the user-cache database.
 * addHistory updates the list at once and hands the database write to ClearHistoryTask on the
 * thread pool. clearHistory runs ClearAllHistoryTask, which posts back to the main thread to empty
 * the list. loadRecentHistory and SearchHistoryFilter read the database; the filter replaces the
 * shown list with rows whose key equals the query.
 */
package com.drasato.cjpc.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.common.cache.CacheManager;
import com.drasato.cjpc.common.utils.ThreadPoolManager;
import com.drasato.cjpc.search.model.SearchHistory;
import com.drasato.cjpc.search.view.SearchHistoryView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistoryAdapter extends
		BaseDataAdapter<List<SearchHistory>> implements Filterable {

	private Filter filter;
	String lastQuery;
	
	public SearchHistoryAdapter(Context context) {
		super(context);
	}

	/**
	 * Field initialiser, so every new adapter opens the cache database; the background tasks reach
	 * it through this package-visible field.
	 */
	DbUtils database = CacheManager
			.getInstance().openUserCache();

	/**
	 * Reuses the existing list object when there is one, so a null result empties it rather than
	 * setting the data to null.
	 */
	void updateList(List<SearchHistory> items) {
		if (getData() == null) {
			setData(items);
		} else {
			getData().clear();
			if (items != null) {
				getData().addAll(items);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getData() == null ? 0 : getData().size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new SearchHistoryFilter(this);
		}
		return filter;
	}

	public SearchHistory getHistoryAt(int position) {
		if (getData() != null && getData().size() > position) {
			return getData().get(position);
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		return getHistoryAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryView itemView;
		if (convertView == null) {
			itemView = (SearchHistoryView) View.inflate(context,
					R.layout.search_view_searchhistoryitem, null);
		} else {
			itemView = (SearchHistoryView) convertView;
		}
		SearchHistory history = getHistoryAt(position);
		if (history != null)
			itemView.setData(history);
		return itemView;
	}

	public List<SearchHistory> queryHistory(String key) {
		List<SearchHistory> list = null;
		try {
			list = database
					.findAll(Selector
							.from(SearchHistory.class)
							.where(WhereBuilder.b("key", "=", key)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	public void addHistory(final String key) {
		if (getData() == null)
			data = new ArrayList<SearchHistory>();
		SearchHistory history = new SearchHistory();
		history.key = key;
		// Removal uses SearchHistory.equals; the new key then goes to the front.
		data.remove(history);
		data.add(0, history);
		
		// Keeps at most ten entries: eleven are cut to the first ten. The data becomes a subList
		// view of the previous list.
		data  = data.subList(0, data.size() >= 10 ? 10 : data.size());
		notifyDataSetChanged();
		ThreadPoolManager.getInstance().addTask(new ClearHistoryTask(this, key));
	}

	public List<SearchHistory> loadRecentHistory() {
		List<SearchHistory> list = null;
		try {
			list = database.findAll(Selector.from(SearchHistory.class));
			// Reverses the order findAll returned, then keeps the first ten. A null list from
			// findAll throws inside the try, so the method returns null.
			Collections.reverse(list);
			list = list.subList(0, list.size() <10 ? list.size() : 10);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}
	
	public void clearHistory() {
		ThreadPoolManager.getInstance().addTask(
				new ClearAllHistoryTask(this));
	}
}
