package com.drasato.cjpc.common.cache;

import com.a.a.a_2;
import com.a.a.c_2;

class CacheDirUpgradeListener implements c_2 {

    final CacheManager cacheManager;

    CacheDirUpgradeListener(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void a(a_2 cache, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            try {
                cache.b();
            } catch (com.a.a.c.b_2 e) {
                e.printStackTrace();
            }
        }
    }
}
