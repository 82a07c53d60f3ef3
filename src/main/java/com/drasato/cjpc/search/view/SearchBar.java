/*
 * Search box view that wires its inflated children (search icon, query field and clear button) to
 * helper listener classes in the same package once inflation finishes. Those helpers read the
 * package-private queryInput and listener fields directly and forward clear, search and text
 * events to the single SearchBarListener set by the host. The listener may be set before or after
 * inflation, because the helpers read it only when an event fires.
 */
package com.drasato.cjpc.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drasato.cjpc.R;

/**
 * 搜索条查询
 */
public class SearchBar extends RelativeLayout {

    private ImageView searchIcon;
    EditText queryInput;
    ImageButton clearButton;
    SearchBarListener listener;

    public SearchBar(Context context) {
        super(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs only from onFinishInflate, because the children exist only after the layout has been
     * inflated. A missing id leaves a null view, and the following setOnClickListener call throws.
     */
    private void initViews() {
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(new SearchBarClickListener(this));
        queryInput = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        queryInput.addTextChangedListener(new SearchBarTextWatcher(this));
        queryInput.setOnEditorActionListener(new SearchBarEditorListener(this));
        clearButton.setOnClickListener(new SearchBarClearListener(this));
    }

    /**
     * Assumes inflation has finished; before that, queryInput is null.
     */
    public String getQueryText() {
        return queryInput.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Ignored before inflation. Otherwise the cursor moves to the end of the new text, so query
     * must be non-null.
     */
    public void setQueryText(String query) {
        if (queryInput != null) {
            queryInput.setText(query);
            queryInput.setSelection(query.length());
        }
    }

    public void setSearchBarListener(SearchBarListener listener) {
        this.listener = listener;
    }
}
