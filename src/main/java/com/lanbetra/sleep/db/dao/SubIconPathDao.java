/*
 * Persists SubIconPath objects by forwarding every BaseDao operation, unchanged, to a BaseDaoImpl
 * bound to that class; it adds no queries or checks of its own.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.event.SubIconPath;

import java.util.List;

public class SubIconPathDao implements BaseDao<SubIconPath> {
	/**
	 * The delegate is created with the field, so it exists from construction on, and all results
	 * and failures come from it.
	 */
	BaseDao<SubIconPath> baseDao = new BaseDaoImpl<>(SubIconPath.class);

	@Override
	public boolean insert(SubIconPath t) {
		return baseDao.insert(t);
	}

	@Override
	public boolean insert(List<SubIconPath> ts) {
		return baseDao.insert(ts);
	}

	@Override
	public boolean replace(SubIconPath t) {
		return baseDao.replace(t);
	}

	@Override
	public boolean replace(List<SubIconPath> ts) {
		return baseDao.replace(ts);
	}

	@Override
	public boolean update(SubIconPath t) {
		return baseDao.update(t);
	}

	@Override
	public boolean delete(SubIconPath t) {
		return baseDao.delete(t);
	}

	@Override
	public boolean deleteAll() {
		return baseDao.deleteAll();
	}

	@Override
	public boolean deleteById(Object id) {
		return baseDao.deleteById(id);
	}

	@Override
	public SubIconPath queryById(Object id) {
		return baseDao.queryById(id);
	}

	@Override
	public List<SubIconPath> queryList() {
		return baseDao.queryList();
	}

	@Override
	public List<SubIconPath> queryList(String orderKey, boolean isDesc) {
		return baseDao.queryList(orderKey, isDesc);
	}

	@Override
	public List<SubIconPath> queryList(String orderKey, boolean isDesc, int pageIndex, int pageSize) {
		// Paging arguments go through as given, so their meaning is BaseDaoImpl's.
		return baseDao.queryList(orderKey, isDesc, pageIndex, pageSize);
	}
}
