/*
 * Provides BaseDao access to Top10 rows by forwarding every call unchanged to a BaseDaoImpl built
 * for Top10.class, so all behaviour, including error handling and return values, comes from that
 * shared implementation.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Top10;

import java.util.List;

public class Top10Dao implements BaseDao<Top10> {
	/**
	 * Created per Top10Dao instance with the entity class, which BaseDaoImpl needs to know which
	 * table each call touches.
	 */
	BaseDao<Top10> baseDao = new BaseDaoImpl<Top10>(Top10.class);

	@Override
	public boolean insert(Top10 t) {
		return baseDao.insert(t);
	}

	@Override
	public boolean insert(List<Top10> ts) {
		return baseDao.insert(ts);
	}

	@Override
	public boolean replace(Top10 t) {
		return baseDao.replace(t);
	}

	@Override
	public boolean replace(List<Top10> ts) {
		return baseDao.replace(ts);
	}

	@Override
	public boolean update(Top10 t) {
		return baseDao.update(t);
	}

	@Override
	public boolean delete(Top10 t) {
		return baseDao.delete(t);
	}

	@Override
	public boolean deleteAll() {
		return baseDao.deleteAll();
	}

	@Override
	public boolean deleteById(Object object) {
		return baseDao.deleteById(object);
	}

	@Override
	public Top10 queryById(Object object) {
		return baseDao.queryById(object);
	}

	@Override
	public List<Top10> queryList() {
		return baseDao.queryList();
	}

	@Override
	public List<Top10> queryList(String sortBy, boolean desc) {
		return baseDao.queryList(sortBy, desc);
	}

	@Override
	public List<Top10> queryList(String sortBy, boolean desc, int startIndex,
			int limit) {
		return baseDao.queryList(sortBy, desc, startIndex, limit);
	}
}
