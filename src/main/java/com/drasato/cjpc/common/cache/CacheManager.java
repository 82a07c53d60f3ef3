package com.drasato.cjpc.common.cache;

import android.app.Application;
import android.text.TextUtils;

import com.a.a.a_2;
import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.other.session.LoginSession;

import java.io.File;
import java.util.HashMap;

/**
 * Simple DiskCache Management
 */
public class CacheManager {

    private Application application;

    private HashMap<String, a_2> caches = new HashMap<>();

    private static CacheManager instance;

    public static CacheManager getInstance(){
        if (instance == null){
            instance = new CacheManager();
        }
        return instance;
    }

    public a_2 openCache(String dir, String key){
        a_2 diskCache = null;
        String cachekey = dir != null ? dir + key : key;
        if (dir == null){
            diskCache = a_2.a(application, key, 1, new CacheUpgradeListener(this));
            caches.put(key, diskCache);
        } else {
            File cacheDir = new File(dir);
            if(!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            diskCache = a_2.a(application, dir, key, 1, new CacheDirUpgradeListener(this));
            caches.put(dir + key, diskCache);
        }
        diskCache.a(true);
        diskCache.b(true);
        return diskCache;
    }

    /**
     * 当前登录用户的缓存
     */
    public a_2 openUserCache(){
        String uid = "";
        if (LoginSession.loadLoginUser(LLXApplication.getInstance()) != null && LoginSession.loadLoginUser(LLXApplication.getInstance()).respObject != null
                && LoginSession.loadLoginUser(LLXApplication.getInstance()).respObject.user != null && !TextUtils.isEmpty(LoginSession.loadLoginUser(LLXApplication.getInstance()).respObject.user.uuid)){
            uid = LoginSession.loadLoginUser(LLXApplication.getInstance()).respObject.user.uuid;
        }
        String key = uid + "_" + (ApiUrls.FALSE_VALUE ? "DEBUG_" : "RELEASE") + "";
        a_2 cache = openCache("", key);
        return cache;
    }

    public void setApplication(Application application){
        this.application = application;
    }
}
