/*
 * Makes the school-moment grid single-select: tapping the selected item clears the selection and
 * tapping another replaces it, so selectedTypes holds zero or one type. The highlight and the
 * right button state are then refreshed from that list.
 */
package com.drasato.cjpc.other.fragment.register;

import android.view.View;
import android.widget.AdapterView;

import com.drasato.cjpc.other.model.SchoolMoment;

class SchoolMomentItemClickListener implements AdapterView.OnItemClickListener {
  final SchoolMomentFragment fragment;

  SchoolMomentItemClickListener(SchoolMomentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent,
                             View view, int position, long id) {

    if(this.fragment.selectedTypes.contains(this.fragment.moments.get(position).type)) {
      this.fragment.selectedTypes.remove(this.fragment.moments.get(position).type);
    } else {
      // Clearing before adding enforces the one-selection rule; for example, with "0" selected,
      // tapping position 2 leaves only "2".
      this.fragment.selectedTypes.clear();
      this.fragment.selectedTypes.add(this.fragment.moments.get(position).type);
    }

    this.fragment.adapter.setHighlight(this.fragment.selectedTypes, true);
    if (this.fragment.selectedTypes.size() == 0) {
      this.fragment.headBar.setRightButnEnable(false);
    } else {
      this.fragment.headBar.setRightButnEnable(true);
    }
  }
}
