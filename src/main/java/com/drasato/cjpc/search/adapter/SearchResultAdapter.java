/*
 * List adapter for search results. Each row is a SearchResultView bound to its item, and when
 * highlighting is on, the view also gets the highlight keywords. setHighlight stores the keywords
 * and flag and redraws the visible rows.
 */
package com.drasato.cjpc.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.search.view.SearchResultView;

import java.util.List;

public class SearchResultAdapter extends
		BaseDataAdapter<List<SearchResultItem>> {
	private boolean highlightEnabled = false;
	private List<String> highlightKeywords;

	public SearchResultAdapter(Context context) {
		super(context);
	}

	public SearchResultItem getResultAt(int position) {
		if (getData() != null && getData().size() >= 0)
			return getData().get(position);
		return null;
	}

	public void setHighlight(List<String> highlightKeywords,
			boolean highlightEnabled) {
		this.highlightKeywords = highlightKeywords;
		this.highlightEnabled = highlightEnabled;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getData() == null ? 0 : getData().size();
	}

	@Override
	public Object getItem(int position) {
		return getResultAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultView view;
		// Reuses convertView when given, so every row in this list is assumed to be a
		// SearchResultView.
		if (convertView == null) {
			view = (SearchResultView) View.inflate(context,
					R.layout.search_view_searchresultitem, null);
		} else {
			view = (SearchResultView) convertView;
		}
		SearchResultItem resultItem = getResultAt(position);
		if (resultItem != null) {
			view.bindItem(resultItem, context);
			// The selection update runs after bindItem, with its flag fixed to true.
			if (highlightEnabled) {
				view.updateSelection(resultItem, context, highlightKeywords,
						true);
			}
		}
		return view;
	}
}
