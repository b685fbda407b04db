/*
 * Generic data-access object that runs CRUD and list queries for one entity class through the
 * xUtils DbUtils held by the TusDb singleton. Each method makes exactly one DbUtils call inside
 * try/catch. Any exception is logged through FormatLog with this class's tag and a method label,
 * and is never rethrown. Write methods turn the outcome into true or false, and read methods
 * return null when the call fails. The class literal given to the constructor names the table for
 * every call that takes no entity object.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

/**
 * dao实现类
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	public static final String TAG = "BaseDaoImpl";

	/**
	 * Needed because the generic type T is erased at runtime, so deleteAll, deleteById, queryById
	 * and the list queries cannot learn the table any other way.
	 */
	private Class<T> entityClass;

	public BaseDaoImpl(Class<T> t) {
		this.entityClass = t;
	}

	@Override
	public boolean insert(T t) {
		// The flag becomes true only when saveOrUpdate returns without throwing, so true means
		// only that no exception reached this method.
		boolean flag = false;
		try {
			TusDb.getInstance().getXutilDbUtils().saveOrUpdate(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insert");
		}
		return flag;
	}

	@Override
	public boolean insert(List<T> ts) {
		boolean flag = false;
		try {
			// The whole list goes to one saveOrUpdateAll call, so an exception on any element
			// makes the entire batch report false.
			TusDb.getInstance().getXutilDbUtils().saveOrUpdateAll(ts);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insert all");
		}
		return flag;
	}

	@Override
	public boolean replace(T t) {
		boolean flag = false;
		try {
			TusDb.getInstance().getXutilDbUtils().saveOrUpdate(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "replace");
		}
		return flag;
	}

	@Override
	public boolean replace(List<T> ts) {
		boolean flag = false;
		try {
			TusDb.getInstance().getXutilDbUtils().saveOrUpdateAll( ts);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "replace all");
		}
		return flag;
	}

	@Override
	public boolean update(T t) {
		boolean flag = false;
		try {
			// Goes through the same singleton DbUtils as the other methods; a thrown exception is
			// logged and gives false.
			TusDb.getInstance().getXutilDbUtils().update(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "update");
		}
		return flag;
	}

	@Override
	public boolean delete(T t) {
		boolean flag = false;
		try {
			TusDb.getInstance().getXutilDbUtils().delete(t);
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
			TusDb.getInstance().getXutilDbUtils().deleteAll(entityClass);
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
			TusDb.getInstance().getXutilDbUtils().deleteById( entityClass , id);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteAll");
		}
		return flag;
	}

	@Override
	public T queryById(Object id) {
		// Stays null when the lookup throws, so a null return cannot by itself separate a failed
		// query from an empty result.
		T t = null;
		try {
			t = TusDb.getInstance().getXutilDbUtils().findById( entityClass, id);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteAll");
		}
		return t;
	}

	@Override
	public List<T> queryList() {
		// Unlike the per-entity DAOs, a failure is not turned into an empty list, so callers must
		// check for null.
		List<T> ts = null;
		try {
			ts = TusDb.getInstance().getXutilDbUtils().findAll(entityClass);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList()");
		}
		return ts;
	}

	@Override
	public List<T> queryList(String sortBy, boolean desc) {
		List<T> ts = null;
		try {
			Selector s = Selector.from(entityClass);
			// sortBy is used as given, and desc picks the direction of the ORDER BY.
			s.orderBy(sortBy, desc);
			ts = TusDb.getInstance().getXutilDbUtils().findAll( s);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(s,d)");
		}
		return ts;
	}

	@Override
	public List<T> queryList(String sortBy, boolean desc, int startIndex, int limit) {
		List<T> ts = null;
		try {
			Selector s = Selector.from(entityClass);
			// Order, then limit and offset: with startIndex 20 and limit 10 the query returns rows
			// 21 to 30 of the sorted result, because the SQL offset counts from 0.
			s.orderBy(sortBy, desc);
			s.limit(limit);
			s.offset(startIndex);
			ts = TusDb.getInstance().getXutilDbUtils().findAll( s);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(s,d,s,l)");
		}
		return ts;
	}

}
