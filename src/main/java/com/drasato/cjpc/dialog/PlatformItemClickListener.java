/*
 * Callback interface that passes the position of a clicked item as an int.
 */
package com.drasato.cjpc.dialog;

public interface PlatformItemClickListener {

    void onPlatformLastItemClick(int position);
}
