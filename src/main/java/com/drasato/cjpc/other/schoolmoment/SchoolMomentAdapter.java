/*
 * List adapter that renders SchoolMoment items as SchoolMomentItemView rows and reuses convert
 * views. When enabled, it draws each row again with a selection state taken from a list of id
 * strings.
 */
package com.drasato.cjpc.other.schoolmoment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.other.model.SchoolMoment;
import com.drasato.cjpc.other.view.SchoolMomentItemView;

import java.util.List;

public class SchoolMomentAdapter extends BaseDataAdapter<SchoolMoment>
{
    
    private boolean highlightEnabled = false;
    
	private List<String> highlightIds;
    
	public SchoolMomentAdapter(Context context)
	{
		super(context);
	}
	
	/**
	 * Returns null only when the item list is null. An out-of-range position makes get throw.
	 */
	public SchoolMoment getMoment(int position)
	{
		return this.getItems() == null || this.getItems().size() < 0 ? null : this.getItems().get(position);
	}

    /**
     * Stores the given list reference and flag, then redraws every visible row.
     */
    public void setHighlight(List<String> ids, boolean enable)
    {
        this.highlightIds = ids;
        this.highlightEnabled = enable;
        notifyDataSetChanged();
    }
	@Override
	public int getCount()
	{
		return getItems() == null ? 0 : this.getItems().size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.getMoment(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position is the id, so ids are not stable across changes to the data.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup)
	{
		SchoolMomentItemView schoolMomentItemView;
		// A new row is inflated only when none is recycled. The cast requires the item layout's
		// root to be a SchoolMomentItemView.
		if (view == null)
		{
			schoolMomentItemView = (SchoolMomentItemView) View.inflate(context, R.layout.other_fragment_registerguide_choose_schoolmoment_item, null);
		} else {
			
			schoolMomentItemView = (SchoolMomentItemView) view;
		}
		
		SchoolMoment moment = this.getMoment(position);
		if (moment != null)
		{
			schoolMomentItemView.setMoment(moment, context);
		    // The plain binding always runs first. The selection pass runs on top of it only while
		    // highlighting is enabled.
		    if(highlightEnabled) schoolMomentItemView.setMomentWithSelection(moment, context, highlightIds, true);
		}
		return schoolMomentItemView;
	}

}
