/*
 * Reports a school selected or deselected for comparison. uuid is copied from item at construction
 * and is null when item is null.
 */
package com.drasato.cjpc.event;

import com.drasato.cjpc.search.model.SearchResultItem;

/**
 * A school was selected (type 0) or deselected (type 2) for comparison.
 */
public class SchoolSelectedEvent extends BaseEvent {
    public SearchResultItem item;
    public int type;
    public String uuid;

    public SchoolSelectedEvent(SearchResultItem item, int type) {
        this.item = item;
        this.type = type;
        this.uuid = item != null ? item.uuid : null;
    }
}
