/*
 * Manages Order rows by calling the xUtils DbUtils of the shared TusDb directly, and adds queries
 * and deletes keyed on the username, state, buy_type and order_name columns beside the BaseDao
 * methods. Writes catch and log exceptions and answer with a boolean. Every list query returns a
 * non-null list, queryById returns null on a miss or an error, and queryOrderStateByOrderName
 * falls back to a fixed state. State codes are used in fixed groups: 5 alone for deleting
 * completed orders, 5, 256, 7 and 6 for the completed list, and 6, 7 and 256 for the retry list.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改订单的数据接口
 */
public class OrderDao implements BaseDao<Order> {

	/**
	 * Fetched once per DAO instance and shared by every method below.
	 */
	private TusDb mTusDb = TusDb.getInstance();

	public static final String TAG = "OrderDao";

	/**
	 * saveOrUpdate updates an order whose id is already stored instead of failing; true means only
	 * that no exception was thrown.
	 */
	@Override
	public boolean insert(Order entity) {
		boolean isInsert = false;
		try {
			mTusDb.getXutilDbUtils().saveOrUpdate(entity);
			isInsert = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insert");
		}
		return isInsert;
	}

	/**
	 * Writes the whole list through saveOrUpdateAll; any exception gives false and is logged under
	 * insertAll.
	 */
	@Override
	public boolean insert(List<Order> entitys) {
		boolean isSucc = false;
		try {
			mTusDb.getXutilDbUtils().saveOrUpdateAll(entitys);
			isSucc=true;
		} catch (Exception e) {
			isSucc = false;
			FormatLog.logMethodException(e, TAG, "insertAll");
		}
		return isSucc;
	}

	@Override public boolean replace(Order entity) {
		boolean isInsert = false;
		try {
			mTusDb.getXutilDbUtils().replace(entity);
			isInsert = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "replace");
		}
		return isInsert;
	}

	@Override
	public boolean replace(List<Order> entitys) {
		return false;
	}

	@Override
	public boolean update(Order entity) {
		boolean isInsert = false;
		try {
			mTusDb.getXutilDbUtils().update(entity);
			isInsert = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "update");
		}
		return isInsert;
	}

	@Override
	public boolean delete(Order entity) {
		boolean isInsert = false;
		try {
			mTusDb.getXutilDbUtils().delete(entity);
			isInsert = true;
		} catch (Exception e) {
			isInsert = false;
			FormatLog.logMethodException(e, TAG, "delete");
		}
		return isInsert;
	}

	@Override
	public boolean deleteAll() {
		boolean isInsert = false;
		try {
			mTusDb.getXutilDbUtils().deleteAll(Order.class);
			isInsert = true;
		} catch (Exception e) {
			isInsert = false;
			FormatLog.logMethodException(e, TAG, "deleteAll");
		}
		return isInsert;
	}

	/**
	 * Both conditions must hold, state 5 and the given username, so orders in states 256, 7 or 6
	 * are kept, even though queryCompleteListByUsername also returns them.
	 */
	public boolean deleteCompleteByUser(Object username) {
		boolean isInsert = false;
		try {
			// state 5: completed order
			WhereBuilder wb = WhereBuilder.b("state","=", Integer.valueOf(5));
			wb.and("username","=", username);
			mTusDb.getXutilDbUtils().delete(Order.class,wb);
			isInsert = true;
		} catch (Exception e) {
			isInsert = false;
			FormatLog.logMethodException(e, TAG, "deleteCompleteByUser");
		}
		return isInsert;
	}

	@Override public boolean deleteById(Object id) {
		boolean isInsert = false;
		try {
			mTusDb.getXutilDbUtils().deleteById(Order.class, id);
			isInsert = true;
		} catch (Exception e) {
			isInsert = false;
			FormatLog.logMethodException(e, TAG, "deleteById");
		}
		return isInsert;
	}

	/**
	 * null means either that no order has this id or that the lookup failed.
	 */
	@Override
	public Order queryById(Object id) {
		Order entity = null;

		try {
			entity = mTusDb.getXutilDbUtils().findById(Order.class, id);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return entity;
	}

	@Override
	public List<Order> queryList() {
		List<Order> entitys = new ArrayList<>();
		try {
			// 使用orderby的话貌似不能调用这个findAll，要使用Selector的findAll
			entitys = mTusDb.getXutilDbUtils().findAll(Order.class);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}
		if (entitys == null) {
			entitys = new ArrayList<>();
		}
		return entitys;
	}

	/**
	 * Filters on username alone, whatever the state; a null result or an exception yields an empty
	 * list.
	 */
	public List<Order> queryListByUsername(String username) {
		List<Order> entitys = new ArrayList<>();
		try {
			entitys = mTusDb.getXutilDbUtils().findAll(Selector.from(Order.class).where("username","=",username));
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}
		if (entitys == null) {
			entitys = new ArrayList<>();
		}
		return entitys;
	}

	public List<Order> queryCompleteListByUsername(String username) {
		List<Order> entitys = new ArrayList<>();
		// buy types counted for completed orders
		List<Integer> buyTypes = new ArrayList<>();
		buyTypes.add(Integer.valueOf(4));
		buyTypes.add(Integer.valueOf(3));
		buyTypes.add(Integer.valueOf(2));

		// order states counted as completed
		List<Integer> states = new ArrayList<>();
		states.add(Integer.valueOf(5));
		states.add(Integer.valueOf(256));
		states.add(Integer.valueOf(7));
		states.add(Integer.valueOf(6));
		try {
			Selector selector = Selector.from(Order.class);
			// The three conditions are joined with AND: the state is among 5, 256, 7 and 6, the
			// username matches, and the buy_type is among 4, 3 and 2. For example, an order in
			// state 7 with buy_type 1 is left out.
			selector.where("state", "in", states);
			selector.and("username","=",username);
			selector.and("buy_type", "in", buyTypes);

			// 使用orderby的话貌似不能调用这个findAll，要使用Selector的findAll
			entitys = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}
		if (entitys == null) {
			entitys = new ArrayList<>();
		}
		return entitys;
	}

	public List<Order> queryRetryOrders() {
		List<Order> entitys = null;

		try {
			// orders in states that still need confirming
			Selector selector = Selector.from(Order.class);
			selector.where("state", "=", Integer.valueOf(6));
			// Chained with or and no username condition, so the query reads state = 6 OR state = 7
			// OR state = 256 and returns such orders for every user.
			selector.or("state","=",Integer.valueOf(7));
			selector.or("state","=",Integer.valueOf(256));
			entitys = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryRetryOrders");
		}
		if (entitys == null) {
			entitys = new ArrayList<>();
		}
		return entitys;
	}

	@Override
	public List<Order> queryList(String orderby, boolean desc) {
		List<Order> entitys = new ArrayList<>();
		try {
			// 使用orderby的话貌似不能调用这个findAll，要使用Selector的findAll
			Selector selector = Selector.from(Order.class);
			if (orderby != null) {
				selector.orderBy(orderby, desc);
			}
			entitys = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (entitys == null) {
			entitys = new ArrayList<>();
		}
		return entitys;
	}

	@Override
	public List<Order> queryList(String orderby, boolean desc, int startIndex, int pageSize) {
		List<Order> entitys = new ArrayList<>();
		try {
			Selector selector = Selector.from(Order.class);
			if (orderby != null) {
				selector.orderBy(orderby, desc);
			}
			// startIndex is a row offset: 0 with pageSize 15 gives the first 15 ordered rows, and
			// 15 with pageSize 15 gives the next 15.
			selector.limit(pageSize);
			selector.offset(startIndex);
			entitys = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (entitys == null) {
			entitys = new ArrayList<>();
		}
		return entitys;
	}

	/**
	 * Reads the state of the first order matching both order_name and username, e.g. a stored
	 * order in state 7 gives 7; a thrown exception also leaves the default below.
	 */
	public int queryOrderStateByOrderName(String orderName, String username) {
		// state returned when no matching order is found
		int state = 2;
		try {
			Selector selector = Selector.from(Order.class);
			selector.where("order_name", "=", orderName);
			selector.and("username","=", username);
			Order order = mTusDb.getXutilDbUtils().findFirst(selector);
			if (order != null) {
				state = order.getState();
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryOrderStateByOrderName");
		}
		return state;
	}
}
