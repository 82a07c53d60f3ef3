/*
 * Opens xUtils DbUtils databases as disk caches, either in the library's default location or in a
 * given directory, creating that directory if needed. It keeps each handle in a map by name and
 * turns on transactions and debug output for it. setApplication must be called before any open,
 * because the stored application is passed to DbUtils.create.
 */
package com.drasato.cjpc.common.cache;

import android.app.Application;
import android.text.TextUtils;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Simple DiskCache Management
 */
public class CacheManager {

    private Application application;

    /**
     * Keyed by name alone for default-location caches and by directory plus name otherwise;
     * reopening replaces the entry.
     */
    private HashMap<String, DbUtils> caches = new HashMap<>();

    private static CacheManager instance;

    /**
     * Lazily creates one shared instance, without any locking.
     */
    public static CacheManager getInstance(){
        if (instance == null){
            instance = new CacheManager();
        }
        return instance;
    }

    public DbUtils openCache(String dir, String key){
        DbUtils diskCache = null;
        if (dir == null){
            // Version 1 is requested, so the listener drops a database stored with a lower
            // version.
            diskCache = DbUtils.create(application, key, 1, new CacheUpgradeListener(this));
            caches.put(key, diskCache);
        } else {
            File cacheDir = new File(dir);
            if(!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            diskCache = DbUtils.create(application, dir, key, 1, new CacheDirUpgradeListener(this));
            caches.put(dir + key, diskCache);
        }
        diskCache.configAllowTransaction(true);
        diskCache.configDebug(true);
        return diskCache;
    }

    /**
     * 当前登录用户的缓存
     */
    public DbUtils openUserCache(){
        String uid = "";
        // The login user is loaded again for each check, and the uuid is used only when the user,
        // its response object, its user record and its uuid are all present.
        if (LoginSession.loadLoginUser(LLXApplication.getInstance()) != null && LoginSession.loadLoginUser(LLXApplication.getInstance()).respObject != null
                && LoginSession.loadLoginUser(LLXApplication.getInstance()).respObject.user != null && !TextUtils.isEmpty(LoginSession.loadLoginUser(LLXApplication.getInstance()).respObject.user.uuid)){
            uid = LoginSession.loadLoginUser(LLXApplication.getInstance()).respObject.user.uuid;
        }
        // E.g. uuid abc gives abc_DEBUG_ in a debug build and abc_RELEASE otherwise.
        String key = uid + "_" + (ApiUrls.DEBUG ? "DEBUG_" : "RELEASE") + "";
        DbUtils cache = openCache("", key);
        return cache;
    }

    public void setApplication(Application application){
        this.application = application;
    }
}
