/*
 * Stores SearchResultItem records in the user cache database opened through CacheManager. save
 * keeps one row per uuid by deleting stored rows with a matching uuid before it writes. Database
 * errors are caught and logged or printed, so loadAll then returns null and save returns false.
 */
package com.drasato.cjpc.other.store;

import android.content.Context;

import com.drasato.cjpc.common.cache.CacheManager;
import com.drasato.cjpc.log.Logger;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class SearchHistoryStore {
	
	private static final String TAG = SearchHistoryStore.class.getSimpleName();
	
	protected Logger logger = Logger.getInstance();
	private DbUtils db;

	public SearchHistoryStore(Context context) {
		this.db = CacheManager.getInstance().openUserCache();
	}

	public List<SearchResultItem> loadAll() {
		List<SearchResultItem> items = null;
		try {
			items = db.findAll(Selector.from(SearchResultItem.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return items;
	}

	public boolean save(SearchResultItem item) {
		boolean res = false;
		List<SearchResultItem> mData = loadAll();
		if(mData!= null && mData.size() > 0){
			// Checks every stored row. For example, if the item has uuid "a" and two stored rows
			// also have uuid "a", both rows are deleted before the new one is written. A null item
			// skips the deletes.
			for(int i = 0; i < mData.size(); i++){
				if(item != null && item.uuid.equals(mData.get(i).uuid)){
					try {
						db.delete(mData.get(i));
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		try {
			res = db.saveOrUpdate(item);
		} catch (DbException e) {
			logger.error(TAG, "save myfavorite error", e);
			e.printStackTrace();
		}
		return res;
	}

	public void delete(SearchResultItem item) {
		try {
			db.delete(item);
		} catch (DbException e) {
			logger.error(TAG, "delete BrowsingHistoryItem error", e);
			e.printStackTrace();
		}

	}

}
