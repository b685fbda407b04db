/*
 * Stores and reads SubscribeOrder rows through the xUtils DbUtils of the shared TusDb, with each
 * BaseDao method written out by hand around a single library call. Exceptions are logged with TAG
 * and a method label and turned into false for writes, null for single lookups and an empty list
 * for list queries. The extra name lookup returns the most recent order for a subscriber by
 * sorting on sub_id. The TusDb reference is captured once per instance; the DbUtils is fetched on
 * every call.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.SubscribeOrder;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SubscribeOrderDao implements BaseDao<SubscribeOrder> {
	public final static String TAG = "SubscribeOrderDao";

	/**
	 * Assigned once in the instance initializer, so all methods of one DAO share the same TusDb
	 * object.
	 */
	private TusDb mTusDb;

	{
		mTusDb = TusDb.getInstance();
	}

	/**
	 * saveOrUpdate lets an order already in the table be passed again; true only says the call did
	 * not throw.
	 */
	@Override
	public boolean insert(SubscribeOrder t) {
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
	public boolean insert(List<SubscribeOrder> ts) {
		return false;
	}

	@Override
	public boolean replace(SubscribeOrder t) {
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
	public boolean replace(List<SubscribeOrder> ts) {
		return false;
	}

	@Override
	public boolean update(SubscribeOrder t) {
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
	public boolean delete(SubscribeOrder t) {
		// Starts true and is cleared only in the catch, so true means the delete call completed
		// without an exception.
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
			mTusDb.getXutilDbUtils().deleteAll(SubscribeOrder.class);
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
			mTusDb.getXutilDbUtils().deleteById(SubscribeOrder.class, object);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteById");
			flag = false;
		}
		return flag;
	}

	@Override
	public SubscribeOrder queryById(Object object) {
		SubscribeOrder t = null;
		try {
			t = mTusDb.getXutilDbUtils().findById(SubscribeOrder.class, object);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return t;
	}
	
	/**
	 * Rows whose my_subscribe column equals name are sorted by sub_id descending and findFirst
	 * takes the top one, so with sub_id values 3, 7 and 5 the row with 7 comes back; null when
	 * nothing matches or the query throws.
	 */
	public SubscribeOrder queryByUserName(String name) {
		SubscribeOrder t = null;
		try {
			Selector selector = Selector.from(SubscribeOrder.class);
			selector = selector.where("my_subscribe", "=", name);
			
			selector.orderBy("sub_id", true);//sort by desc
			t = mTusDb.getXutilDbUtils().findFirst(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return t;
	}

	@Override
	public List<SubscribeOrder> queryList() {
		List<SubscribeOrder> t_list = new ArrayList<SubscribeOrder>();
		try {
			t_list = mTusDb.getXutilDbUtils().findAll(SubscribeOrder.class);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}
		// The catch keeps the initial empty list, so this check handles findAll returning null and
		// guarantees a non-null result.
		if (t_list == null) {
			t_list = new ArrayList<SubscribeOrder>();
		}
		return t_list;
	}

	@Override
	public List<SubscribeOrder> queryList(String sortBy, boolean desc) {
		List<SubscribeOrder> t_list = new ArrayList<SubscribeOrder>();
		try {
			Selector selector = Selector.from(SubscribeOrder.class);
			// Without a sortBy column no ordering is added and SQLite decides the row order.
			if (sortBy != null) {
				selector.orderBy(sortBy, desc);
			}
			t_list = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (t_list == null) {
			t_list = new ArrayList<SubscribeOrder>();
		}
		return t_list;
	}

	@Override
	public List<SubscribeOrder> queryList(String sortBy, boolean desc,
			int startIndex, int limit) {
		List<SubscribeOrder> t_list = new ArrayList<SubscribeOrder>();
		try {
			Selector selector = Selector.from(SubscribeOrder.class);
			if (sortBy != null) {
				selector.orderBy(sortBy, desc);
			}
			// Limit and offset page through the ordered rows: startIndex 0 with limit 15 returns
			// at most the first 15.
			selector.limit(limit);
			selector.offset(startIndex);
			t_list = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (t_list == null) {
			t_list = new ArrayList<SubscribeOrder>();
		}
		return t_list;
	}

}
