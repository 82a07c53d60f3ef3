/*
 * Upgrade callback for caches opened in a given directory. When the requested version exceeds the
 * stored one, the whole database is dropped rather than migrated, and a failed drop is only
 * logged.
 */
package com.drasato.cjpc.common.cache;

import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

class CacheDirUpgradeListener implements DbUpgradeListener {

    final CacheManager cacheManager;

    CacheDirUpgradeListener(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void onUpgrade(DbUtils cache, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            try {
                cache.dropDb();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
