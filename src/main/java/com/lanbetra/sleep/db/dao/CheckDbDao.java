/*
 * Data-access object for CheckDb rows, written directly against the DbUtils of the TusDb singleton
 * instead of delegating to BaseDaoImpl. Write methods return true only when their DbUtils call
 * completes without an exception, and they log failures through FormatLog. All three list queries
 * normalise a null result, whether it comes from a thrown exception or from findAll, into an empty
 * ArrayList, so they never return null; queryById returns null when the lookup throws.
 * Single-entity insert uses saveOrUpdate while replace uses DbUtils.replace, and insertAll adds a
 * batch save outside the interface.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.CheckDb;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class CheckDbDao implements BaseDao<CheckDb> {

	public static final String TAG = "CheckDbDao";
	/**
	 * Singleton captured once in the constructor, so every call on this DAO goes through the TusDb
	 * instance that existed when the DAO was built.
	 */
	private TusDb mTusDb;

	public CheckDbDao() {
		mTusDb = TusDb.getInstance();
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#insert(java.lang.Object)
	 */
	@Override
	public boolean insert(CheckDb t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().saveOrUpdate(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insert");
		}
		return flag;
	}
	
	/**
	 * Batch save through a single saveOrUpdateAll call; one exception anywhere in the list makes
	 * the whole call report false.
	 */
	public boolean insertAll(List<CheckDb> t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().saveOrUpdateAll(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insertAll");
		}
		return flag;
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#replace(java.lang.Object)
	 */
	@Override
	public boolean replace(CheckDb t) {
		boolean flag = false;
		try {
			// Uses DbUtils.replace rather than the saveOrUpdate used by insert, so the two methods
			// go through different library calls.
			mTusDb.getXutilDbUtils().replace(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "replace");
		}
		return flag;
	}
	
	@Override
	public boolean replace(List<CheckDb> ts) {
		return false;
	}

	@Override
	public boolean update(CheckDb t) {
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
	public boolean delete(CheckDb t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().delete( t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "delete");
		}
		return flag;
	}

	@Override
	public boolean deleteAll() {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().deleteAll( CheckDb.class);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteAll");
		}
		return flag;
	}

	@Override
	public boolean deleteById(Object id) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().deleteById( CheckDb.class,id);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteById");
		}
		return flag;
	}

	@Override
	public CheckDb queryById(Object id) {
		CheckDb checkDb = null;
		try {
			checkDb =mTusDb.getXutilDbUtils().findById(CheckDb.class, id);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return checkDb;
	}

	@Override
	public List<CheckDb> queryList() {
		List<CheckDb> checkDbs = null;
		try {
			checkDbs = mTusDb.getXutilDbUtils().findAll(CheckDb.class);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}
		// Turns a null result into an empty list so callers can iterate without a null check; this
		// also covers the case where findAll threw.
		if (checkDbs == null) {
			checkDbs = new ArrayList<CheckDb>();
		}
		return checkDbs;
	}

	@Override
	public List<CheckDb> queryList(String sortBy, boolean desc) {
		List<CheckDb> checkDbs = null;
		try {
			Selector selector = Selector.from(CheckDb.class);
			// A null sortBy skips ordering entirely, so rows come back in whatever order SQLite
			// returns them.
			if (sortBy != null)
				selector.orderBy(sortBy, desc);
			checkDbs = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (checkDbs == null) {
			checkDbs = new ArrayList<CheckDb>();
		}
		return checkDbs;
	}

	@Override
	public List<CheckDb> queryList(String sortBy, boolean desc,
			int startIndex, int limit) {

		List<CheckDb> checkDbs = null;
		try {
			Selector selector = Selector.from(CheckDb.class);
			if (sortBy != null)
				selector.orderBy(sortBy, desc);
			// Paging example: startIndex 0 with limit 20 returns the first 20 rows, and startIndex
			// 20 with limit 20 returns the next 20.
			selector.limit(limit);
			selector.offset(startIndex);
			checkDbs = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(分页加载)");
		}
		if (checkDbs == null) {
			checkDbs = new ArrayList<CheckDb>();
		}
		return checkDbs;
	}

	@Override
	public boolean insert(List<CheckDb> ts) {
		return false;
	}

}
