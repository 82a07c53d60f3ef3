package com.drasato.cjpc.other.fragment.register;

import android.view.View;
import android.widget.AdapterView;

import com.drasato.cjpc.other.model.SchoolMoment;

class SchoolMomentItemClickListener implements AdapterView.OnItemClickListener {
  final SchoolMomentFragment parent;

  SchoolMomentItemClickListener(SchoolMomentFragment parent) {
    this.parent = parent;
  }

  @Override
  public void onItemClick(AdapterView<?> parent,
                             View view, int position, long id) {

    if(this.parent.selectedTypes.contains(this.parent.moments.get(position).type)) {
      this.parent.selectedTypes.remove(this.parent.moments.get(position).type);
    } else {
      this.parent.selectedTypes.clear();
      this.parent.selectedTypes.add(this.parent.moments.get(position).type);
    }

    this.parent.adapter.setHighlight(this.parent.selectedTypes, true);
    if (this.parent.selectedTypes.size() == 0) {
      this.parent.headBar.setRightButnEnable(false);
    } else {
      this.parent.headBar.setRightButnEnable(true);
    }
  }
}
