/*
 * Handles LastUpdateTime persistence as a thin wrapper: every BaseDao method forwards its
 * arguments to a BaseDaoImpl created for LastUpdateTime.class and returns that result untouched.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.LastUpdateTime;

import java.util.List;

public class LastUpdateTimeDao implements BaseDao<LastUpdateTime> {

	/**
	 * Declared as the concrete BaseDaoImpl rather than the BaseDao interface, so swapping in
	 * another BaseDao implementation means changing this declaration as well as the initializer.
	 */
	BaseDaoImpl<LastUpdateTime> mBaseDaoImpl = new BaseDaoImpl<LastUpdateTime>(LastUpdateTime.class);

	@Override
	public boolean insert(LastUpdateTime entity) {

		return mBaseDaoImpl.insert(entity);
	}

	@Override
	public boolean insert(List<LastUpdateTime> entitys) {

		return mBaseDaoImpl.insert(entitys);
	}

	@Override
	public boolean replace(LastUpdateTime entity) {

		return mBaseDaoImpl.replace(entity);
	}

	@Override
	public boolean replace(List<LastUpdateTime> entitys) {

		return mBaseDaoImpl.replace(entitys);
	}

	@Override
	public boolean update(LastUpdateTime entity) {

		return mBaseDaoImpl.update(entity);
	}

	@Override
	public boolean delete(LastUpdateTime entity) {

		return mBaseDaoImpl.delete(entity);
	}

	@Override
	public boolean deleteAll() {

		return mBaseDaoImpl.deleteAll();
	}

	@Override
	public boolean deleteById(Object id) {

		return mBaseDaoImpl.deleteById(id);
	}

	@Override
	public LastUpdateTime queryById(Object id) {

		return mBaseDaoImpl.queryById(id);
	}

	@Override
	public List<LastUpdateTime> queryList() {

		return mBaseDaoImpl.queryList();
	}

	@Override
	public List<LastUpdateTime> queryList(String orderby, boolean desc) {

		return mBaseDaoImpl.queryList(orderby, desc);
	}

	/**
	 * The paging arguments pass through unchanged; the delegate decides how startIndex and
	 * pageSize become offset and limit.
	 */
	@Override
	public List<LastUpdateTime> queryList(String orderby, boolean desc,
                                          int startIndex, int pageSize) {
		
		return mBaseDaoImpl.queryList(orderby, desc, startIndex, pageSize);
	}

}
