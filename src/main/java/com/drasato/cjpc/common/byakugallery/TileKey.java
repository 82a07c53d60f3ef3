/*
 * Identifies an image tile by zoom, row, column and sample size; equality and hashing both go
 * through key(), so bounds play no part in either.
 */
package com.drasato.cjpc.common.byakugallery;

import android.graphics.Rect;

final class TileKey {

    private final int zoom;
    final Rect bounds;

    private final int row;

    private final int column;

    final int sampleSize;

    TileKey(final int zoom, final Rect bounds, final int row, final int column,
            final int sampleSize) {
        this.zoom = zoom;
        // Copies the caller's Rect so later changes to it do not alter this key's bounds.
        this.bounds = new Rect();
        this.bounds.set(bounds);
        this.row = row;
        this.column = column;
        this.sampleSize = sampleSize;
    }

    public String key() {
        // The '#' separators keep fields apart, so row 1 with column 23 and row 12 with column 3
        // give different keys.
        return "#" + zoom + "#" + row + "#" + column + "#" + sampleSize;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (!(o instanceof TileKey))
            return false;
        return key().equals(((TileKey) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
