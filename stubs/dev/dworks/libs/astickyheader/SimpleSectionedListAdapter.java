// Stand-in for SimpleSectionedListAdapter, the sectioned list adapter of the sticky-header list
// library (dev.dworks.libs.astickyheader, not served): wraps an adapter and puts a header row,
// inflated from headerLayoutRes with the section title in headerTextId, before each section's
// first row. Header rows are the pinned view type of PinnedSectionListView.
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import java.util.Arrays;
import java.util.Comparator;

public class SimpleSectionedListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /** A section: it starts before the row firstPosition of the wrapped adapter and has a title. */
    public static class Section {
        final int firstPosition;
        final CharSequence title;
        int sectionedPosition;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private final LayoutInflater inflater;
    private final BaseAdapter base;
    private final int headerLayoutRes;
    private final int headerTextId;
    private Section[] sections = new Section[0];

    public SimpleSectionedListAdapter(Context context, BaseAdapter base, int headerLayoutRes, int headerTextId) {
        this.inflater = LayoutInflater.from(context);
        this.base = base;
        this.headerLayoutRes = headerLayoutRes;
        this.headerTextId = headerTextId;
        base.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Sets the sections; each header takes the place before its first row, shifting later rows. */
    public void setSections(Section[] newSections) {
        sections = newSections.clone();
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section x, Section y) {
                return Integer.compare(x.firstPosition, y.firstPosition);
            }
        });
        for (int i = 0; i < sections.length; i++) {
            sections[i].sectionedPosition = sections[i].firstPosition + i;
        }
        notifyDataSetChanged();
    }

    private Section sectionAt(int position) {
        for (Section s : sections) {
            if (s.sectionedPosition == position) {
                return s;
            }
        }
        return null;
    }

    /** The wrapped adapter's position of a row, or -1 for a header row. */
    public int sectionedPositionToPosition(int position) {
        int offset = 0;
        for (Section s : sections) {
            if (s.sectionedPosition == position) {
                return -1;
            }
            if (s.sectionedPosition < position) {
                offset++;
            }
        }
        return position - offset;
    }

    @Override
    public int getCount() {
        return base.getCount() + (base.getCount() > 0 ? sections.length : 0);
    }

    @Override
    public Object getItem(int position) {
        Section s = sectionAt(position);
        return s != null ? s.title : base.getItem(sectionedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        Section s = sectionAt(position);
        return s != null ? Integer.MAX_VALUE - Arrays.asList(sections).indexOf(s)
                : base.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return base.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? getViewTypeCount() - 1
                : base.getItemViewType(sectionedPositionToPosition(position));
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == getViewTypeCount() - 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return sectionAt(position) == null && base.isEnabled(sectionedPositionToPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section s = sectionAt(position);
        if (s == null) {
            return base.getView(sectionedPositionToPosition(position), convertView, parent);
        }
        View header = convertView != null ? convertView : inflater.inflate(headerLayoutRes, parent, false);
        ((TextView) header.findViewById(headerTextId)).setText(s.title);
        return header;
    }
}
