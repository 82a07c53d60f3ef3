/*
 * A list adapter that binds a list of Topic objects to reusable TopicItemView rows, hiding the
 * divider under the last row and optionally highlighting keywords. Keyword settings are held in
 * fields and applied on each bind, so setKeywords changes every visible row at once.
 */
package com.drasato.cjpc.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.topic.model.Topic;
import com.drasato.cjpc.topic.view.TopicItemView;

import java.util.List;

public class TopicAdapter extends BaseDataAdapter<List<Topic>> {

	private boolean isHighlightEnabled = false;
	private boolean isMatchWhole;
	private List<String> keywords;

	public TopicAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns null when no data is set; otherwise the position goes straight to List.get, so it
	 * must be in range.
	 */
	public Topic getTopic(int position) {
		if (getData() == null || getData().size() < 0)
			return null;

		return getData().get(position);
	}

	public void setKeywords(List<String> keywords, boolean isHighlightEnabled,
			boolean isMatchWhole) {
		this.keywords = keywords;
		this.isHighlightEnabled = isHighlightEnabled;
		this.isMatchWhole = isMatchWhole;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getData() == null ? 0 : getData().size();
	}

	@Override
	public Object getItem(int position) {
		return getTopic(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicItemView topicItemView = null;
		if (convertView == null) {
			topicItemView = (TopicItemView) View.inflate(context,
					R.layout.topic_item, null);
		} else {
			topicItemView = (TopicItemView) convertView;
		}

		Topic topic = this.getTopic(position);
		boolean isShowDivider = true;
		if (topic != null) {
			// Only the last row skips its divider: with 5 topics, position 4 gets none and
			// positions 0 to 3 get one.
			if (getData().size() > 0
					&& getData().size() - 1 == position) {
				isShowDivider = false;
			} else {
				isShowDivider = true;
			}
			topicItemView.bindTopic(topic, context, isShowDivider);
			if (isHighlightEnabled) {
				topicItemView.highlightKeywords(topic, context, keywords, isMatchWhole);
			}
		}

		return topicItemView;
	}
}
