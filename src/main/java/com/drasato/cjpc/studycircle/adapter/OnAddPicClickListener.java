package com.drasato.cjpc.studycircle.adapter;

/**
 * Reports a tap on a cell of the publish screen's picture grid; index equal to the picture count is
 * the "add" cell.
 */
public interface OnAddPicClickListener {
    void onAddPicClicked(int index);
}
