/*
 * Generic BaseAdapter backed by a PageList. Each page update (reset, append or prepend) is
 * followed by removing items whose subclass-supplied key repeats, then a change notification. When
 * a cache key was given, the whole list is also stored in MemoryCache under that key. Item ids are
 * simply positions.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.MemoryCache;

import java.util.HashSet;
import java.util.Vector;

public abstract class PageListAdapter<T> extends BaseAdapter {
	public PageList<T> pageList;
	protected Context context;
	/**
	 * Null when the two-argument constructor is used, which skips the logging and MemoryCache
	 * steps in every page update.
	 */
	private String cacheKey;

	public PageListAdapter(Context context, PageList<T> pageList) {
		super();
		this.pageList = pageList;
		this.context = context;
	}
	public PageListAdapter(Context context, PageList<T> pageList, String cacheKey) {
		super();
		this.pageList = pageList;
		this.context = context;
		this.cacheKey = cacheKey;
	}

	
	@Override
	public int getCount() {
		return pageList.size();
	}
	
	
	public T getPageItem(int position) {
		return pageList.get(position);
	}

	@Override
	public Object getItem(int position) {
		return pageList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are removed or
		// prepended.
		return position;
	}
	

	public void setPages(PageList<T> page){
		// A null list turns the update into a no-op, with no notification and no caching.
		if(pageList == null) return;
		pageList.reset(page);
		removeDuplicates(page);
		notifyDataSetChanged();
		if(cacheKey != null){
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
			MemoryCache.put(cacheKey, pageList);
		}
	}

	public void appendPages(PageList<T> page){
		if(pageList == null) return;
		pageList.append(page);
		removeDuplicates(page);
		notifyDataSetChanged();
		if(cacheKey != null){
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
			MemoryCache.put(cacheKey, pageList);
		}
	}

	public void prependPages(PageList<T> page) {
		if(pageList == null) return;
		pageList.prepend(page);
		removeDuplicates(page);
		if(cacheKey != null){
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
			MemoryCache.put(cacheKey, pageList);
		}
		notifyDataSetChanged();
	}

	public void removeDuplicates(PageList<T> page) {
		if(pageList == null || pageList.size() <= 0)
			return;
		// Only the first item's key decides whether deduplication runs: if that key is null, the
		// whole pass is skipped.
		String firstKey = getItemKey(pageList.get(0));
		if(firstKey == null) // don't have keys
			return;

		// 从后向前遍历，保留每个key第一次出现的条目
		HashSet<String> keys = new HashSet<String>();
		Vector<T> items = pageList.getItems();
		// Walking backward keeps indexes valid after a removal, and the last occurrence of each
		// key is kept. For example, [A1, B, A2] becomes [B, A2], because A2 is seen first and A1
		// is removed.
		for(int i = items.size() - 1; i >= 0; i--){
			String key = getItemKey(items.get(i));
			// Items with a null key are never removed and never block others.
			if(key == null) continue;
			if(keys.contains(key)){
				items.remove(i);
			}else{
				keys.add(key);
			}
		}
	}

	public abstract String getItemKey(T item);

	public abstract String getCacheKeyPrefix();

	public abstract String getCacheName();

	public PageList<T> getPageList() {
		return pageList;
	}

	public void replacePageList(PageList<T> pageList) {
		this.pageList = pageList;
	}
}
