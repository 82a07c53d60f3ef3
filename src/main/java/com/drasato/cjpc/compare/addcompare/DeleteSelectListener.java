/*
 * Acts on the delete dialog's choice for one row, whose position is fixed when the dialog opens.
 * Selection 0 closes the dialog and removes that row through removeItem; any other selection only
 * closes it.
 */
package com.drasato.cjpc.compare.addcompare;

import com.drasato.cjpc.dialog.OnItemSelectListener;

class DeleteSelectListener implements OnItemSelectListener {
    final int  position;
    final AddCompareFragment fragment;
    DeleteSelectListener(AddCompareFragment fragment, int position) {
        this.fragment=fragment;
        this.position=position;
    }


    public void onItemSelect(int item) {
        if (item == 0) {
            if (fragment.dialog != null && fragment.dialog.isShowing()) {
                fragment.dialog.cancel();
            }
            fragment.removeItem(position);
        } else {
            if (fragment.dialog != null && fragment.dialog.isShowing()) {
                fragment.dialog.cancel();
            }
        }
    }
}
