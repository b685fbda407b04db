/*
 * Stores and reads Subscribe rows through the xUtils DbUtils of the shared TusDb, implementing
 * BaseDao by hand rather than delegating. Each method wraps one library call in a try/catch that
 * logs any exception with TAG and a method label, then turns it into a return value: false for
 * writes, null for single lookups and an empty list for list queries. The TusDb reference is
 * captured once per instance, while the DbUtils is fetched again on every call.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SubscribeDao implements BaseDao<Subscribe> {
	public final static String TAG = "SubscribeDao";

	/**
	 * Set once by the instance initializer below, so every method of one DAO works against the
	 * same TusDb object.
	 */
	private TusDb mTusDb;

	{
		mTusDb = TusDb.getInstance();
	}

	/**
	 * Uses saveOrUpdate rather than a plain save, so an entity already stored can be passed again;
	 * true means only that no exception reached the catch.
	 */
	@Override
	public boolean insert(Subscribe t) {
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
	public boolean insert(List<Subscribe> ts) {
		return false;
	}

	/**
	 * Writes the whole list in one saveOrUpdateAll call; a failure anywhere yields a single false,
	 * with no count of rows already written.
	 */
	public boolean insertAll(List<Subscribe> t) {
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
	public boolean replace(Subscribe t) {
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
	public boolean replace(List<Subscribe> ts) {
		return false;
	}

	@Override
	public boolean update(Subscribe t) {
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
	public boolean delete(Subscribe t) {
		// Starts true and is cleared only in the catch, giving the same outcome as insert: true
		// exactly when the library call did not throw.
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
			mTusDb.getXutilDbUtils().deleteAll(Subscribe.class);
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
			mTusDb.getXutilDbUtils().deleteById(Subscribe.class, object);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteById");
			flag = false;
		}
		return flag;
	}

	@Override
	public Subscribe queryById(Object object) {
		Subscribe t = null;
		try {
			t = mTusDb.getXutilDbUtils().findById(Subscribe.class, object);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return t;
	}

	/**
	 * Matches on the google_play_id column and returns the first row found, or null both when
	 * nothing matches and when the query throws.
	 */
	public Subscribe queryByGooglePayId(String payId) {
		Subscribe t = null;
		try {
			Selector selector = Selector.from(Subscribe.class);
			selector.where("google_play_id", "=", payId);
			t = mTusDb.getXutilDbUtils().findFirst(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByGooglePayId");
		}
		return t;
	}

	@Override
	public List<Subscribe> queryList() {
		List<Subscribe> t_list = new ArrayList<Subscribe>();
		try {
			t_list = mTusDb.getXutilDbUtils().findAll(Subscribe.class);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}
		// On an exception the initial empty list is still in place, so this check covers findAll
		// itself returning null; either way callers never receive null.
		if (t_list == null) {
			t_list = new ArrayList<Subscribe>();
		}
		return t_list;
	}

	@Override
	public List<Subscribe> queryList(String sortBy, boolean desc) {
		List<Subscribe> t_list = new ArrayList<Subscribe>();
		try {
			Selector selector = Selector.from(Subscribe.class);
			// A null sortBy adds no ordering, leaving row order to SQLite.
			if (sortBy != null) {
				selector.orderBy(sortBy, desc);
			}
			t_list = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (t_list == null) {
			t_list = new ArrayList<Subscribe>();
		}
		return t_list;
	}

	@Override
	public List<Subscribe> queryList(String sortBy, boolean desc, int startIndex,
			int limit) {
		List<Subscribe> t_list = new ArrayList<Subscribe>();
		try {
			Selector selector = Selector.from(Subscribe.class);
			if (sortBy != null) {
				selector.orderBy(sortBy, desc);
			}
			// With startIndex 20 and limit 10 the query returns at most the 21st to 30th rows of
			// the chosen order.
			selector.limit(limit);
			selector.offset(startIndex);
			t_list = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (t_list == null) {
			t_list = new ArrayList<Subscribe>();
		}
		return t_list;
	}
}
