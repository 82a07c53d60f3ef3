/*
 * Persists each past search keyword as one row of the search_history table through the xUtils
 * database annotations. Equality and hashing go by that keyword alone, so duplicate keywords
 * compare equal in collections.
 */
package com.drasato.cjpc.search.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "search_history")
public class SearchHistory {

    @Id
    @Column(column = "key")
    public String key;

    /**
     * Two instances are equal when they are the same object or both hold the same non-null key. A
     * null key never equals another instance, even one whose key is also null.
     */
    @Override
    public boolean equals(Object o) {
        boolean b = true;
        if (this == o) {
        } else if (o == null || !(o instanceof SearchHistory)) {
            b = false;
        } else {
            SearchHistory sh = (SearchHistory) o;
            if (key == null || !key.equals(sh.key)) {
                b = false;
            }
        }
        return b;
    }

    /**
     * Null and empty keys both hash to 0. Any two instances that equals accepts get the same hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        if(key!=null&&key.length()>0){
            hash = key.hashCode();
        }
        return hash;
    }
}
