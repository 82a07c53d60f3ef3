package com.drasato.cjpc.dialog.button;

/**
 * 当提示框的某个按钮被选中后
 */
public interface OnItemSelectListener {

    /**
     * @param position 0 to left id, 1 is right id
     */
    public void onItemSelect(int position);

}
