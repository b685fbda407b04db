/*
 * Stores and reads TusPackage rows through the xUtils DbUtils of the shared TusDb, implementing
 * BaseDao by hand around one library call per method. Exceptions are logged with TAG and a method
 * label and turned into false for writes, null for single lookups and an empty list for list
 * queries. Besides lookup by primary key, packages can be found by package_name or google_play_id.
 * The TusDb reference is captured once per instance, while the DbUtils is fetched again on every
 * call.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TusPackageDao implements BaseDao<TusPackage> {
	public final static String TAG = "TusPackageDao";

	/**
	 * Set once in the instance initializer, so every method of one DAO uses the same TusDb object.
	 */
	private TusDb mTusDb;

	{
		mTusDb = TusDb.getInstance();
	}

	/**
	 * saveOrUpdate lets a package already stored be passed again; true means only that no
	 * exception reached the catch.
	 */
	@Override
	public boolean insert(TusPackage t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().saveOrUpdate(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insert");
		}
		return flag;
	}

	@Override
	public boolean insert(List<TusPackage> ts) {
		return false;
	}

	/**
	 * Writes the whole list in one saveOrUpdateAll call; any failure gives a single false with no
	 * count of rows written.
	 */
	public boolean insertAll(List<TusPackage> t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().saveOrUpdateAll(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insertAll");
		}
		return flag;
	}

	@Override
	public boolean replace(TusPackage t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().replace(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "replace");
		}
		return flag;
	}

	@Override
	public boolean replace(List<TusPackage> ts) {
		return false;
	}

	@Override
	public boolean update(TusPackage t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().update(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "update");
		}
		return flag;
	}

	@Override
	public boolean delete(TusPackage t) {
		// Starts true and is cleared only in the catch, so the result matches insert: true exactly
		// when the library call did not throw.
		boolean flag = true;
		try {
			mTusDb.getXutilDbUtils().delete(t);

		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "delete");
			flag = false;
		}
		return flag;
	}

	@Override
	public boolean deleteAll() {
		boolean flag = true;
		try {
			mTusDb.getXutilDbUtils().deleteAll(TusPackage.class);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteAll");
			flag = false;
		}
		return flag;
	}

	@Override
	public boolean deleteById(Object object) {
		boolean flag = true;
		try {
			mTusDb.getXutilDbUtils().deleteById(TusPackage.class, object);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteById");
			flag = false;
		}
		return flag;
	}

	@Override
	public TusPackage queryById(Object object) {
		TusPackage t = null;
		try {
			t = mTusDb.getXutilDbUtils().findById(TusPackage.class, object);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return t;
	}

	/**
	 * Filters on package_name and returns only the first matching row; null when none matches or
	 * the query throws.
	 */
	public TusPackage queryByName(String name) {
		TusPackage t = null;
		try {
			Selector selector = Selector.from(TusPackage.class);
			selector.where("package_name", "=", name);
			t = mTusDb.getXutilDbUtils().findFirst(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByName");
		}
		return t;
	}
	
	/**
	 * Same pattern on the google_play_id column, returning the first match or null.
	 */
	public TusPackage queryByGooglePayId(String payId) {
		TusPackage t = null;
		try {
			Selector selector = Selector.from(TusPackage.class);
			selector.where("google_play_id", "=", payId);
			t = mTusDb.getXutilDbUtils().findFirst(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByGooglePayId");
		}
		return t;
	}

	@Override
	public List<TusPackage> queryList() {
		List<TusPackage> t_list = new ArrayList<TusPackage>();
		try {
			t_list = mTusDb.getXutilDbUtils().findAll(TusPackage.class);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}
		// The catch leaves the initial empty list in place, so this check handles findAll
		// returning null and callers never receive null.
		if (t_list == null) {
			t_list = new ArrayList<TusPackage>();
		}
		return t_list;
	}

	@Override
	public List<TusPackage> queryList(String sortBy, boolean desc) {
		List<TusPackage> t_list = new ArrayList<TusPackage>();
		try {
			Selector selector = Selector.from(TusPackage.class);
			// A null sortBy adds no ordering, leaving row order to SQLite.
			if (sortBy != null) {
				selector.orderBy(sortBy, desc);
			}
			t_list = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (t_list == null) {
			t_list = new ArrayList<TusPackage>();
		}
		return t_list;
	}

	@Override
	public List<TusPackage> queryList(String sortBy, boolean desc, int startIndex,
			int limit) {
		List<TusPackage> t_list = new ArrayList<TusPackage>();
		try {
			Selector selector = Selector.from(TusPackage.class);
			if (sortBy != null) {
				selector.orderBy(sortBy, desc);
			}
			// With startIndex 10 and limit 5 the query returns at most the 11th to 15th rows of
			// the chosen order.
			selector.limit(limit);
			selector.offset(startIndex);
			t_list = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (t_list == null) {
			t_list = new ArrayList<TusPackage>();
		}
		return t_list;
	}
}
