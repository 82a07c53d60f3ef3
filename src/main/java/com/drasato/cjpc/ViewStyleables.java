/*
 * Exposes the RatingBar attribute array from R under a fixed name, so custom views can read each
 * attribute by the index listed here.
 */
package com.drasato.cjpc;

/**
 * Attribute sets of the app's own views, in the order the views read them.
 */
public final class ViewStyleables {

    /** app.view.RatingBar: 0 starImageSize, 1 starCount, 2 starEmpty, 3 starFill, 4 starHalf, 5 clickable */
    public static final int[] RatingBar = R.styleable.RatingBar;

    private ViewStyleables() {
    }
}
