/*
 * Row view that shows one SearchHistory keyword. After inflation it looks up its key TextView, and
 * setData stores the entry and copies its key into that view.
 */
package com.drasato.cjpc.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.search.model.SearchHistory;

public class SearchHistoryView extends LinearLayout {
    private SearchHistory history;
    private TextView keyView;

    public SearchHistoryView(Context context) {
        super(context);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        keyView = (TextView) findViewById(R.id.searchhistory_key);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Must be called after inflation, since keyView is assigned then. A null history is stored but
     * leaves the text view unchanged.
     */
    public void setData(SearchHistory history) {
        this.history = history;
        if (this.history != null) {
            keyView.setText(this.history.key);
        }
    }
}
