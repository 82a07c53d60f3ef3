/*
 * Callback interface that hands a selected position, as an int, to its implementer.
 */
package com.drasato.cjpc.dialog;

public interface IndexSelectListener {

    void onIndexSelected(int position);
}
