/*
 * Immutable description of one pager tab: the title shown on its tab, a tag, the fragment class to
 * instantiate and the arguments passed to it.
 */
package com.drasato.cjpc.base.adapter;

import android.os.Bundle;

public final class TabInfo {

    public final String title;
    public final String tag;
    public final Class<?> clazz;
    public final Bundle args;

    public TabInfo(final String title, final String tag, final Class<?> clazz, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
