/*
 * Persists LastPlayQueue objects from the player package by passing each BaseDao call straight to
 * a BaseDaoImpl for LastPlayQueue.class, adding no logic, checks or logging of its own.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.player.LastPlayQueue;

import java.util.List;

public class LastPlayQueueDao implements BaseDao<LastPlayQueue> {

	/**
	 * Built by the field initializer, so each LastPlayQueueDao has its own delegate ready as soon
	 * as it is constructed.
	 */
	BaseDao<LastPlayQueue> baseDao=new BaseDaoImpl<LastPlayQueue>(LastPlayQueue.class);
	@Override
	public boolean insert(LastPlayQueue entity) {
		return baseDao.insert(entity);
	}

	/**
	 * Batch writes also go to the delegate, so their result follows its rules for the list,
	 * including an empty one.
	 */
	@Override
	public boolean insert(List<LastPlayQueue> entitys) {
		return baseDao.insert(entitys);
	}

	@Override
	public boolean replace(LastPlayQueue entity) {
		return baseDao.replace(entity);
	}

	@Override
	public boolean replace(List<LastPlayQueue> entitys) {
		return baseDao.replace(entitys);
	}

	@Override
	public boolean update(LastPlayQueue entity) {
		return baseDao.update(entity);
	}

	@Override
	public boolean delete(LastPlayQueue entity) {
		return baseDao.delete(entity);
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
	public LastPlayQueue queryById(Object id) {
		return baseDao.queryById(id);
	}

	@Override
	public List<LastPlayQueue> queryList() {
		return baseDao.queryList();
	}

	@Override
	public List<LastPlayQueue> queryList(String orderby, boolean desc) {
		return baseDao.queryList(orderby, desc);
	}

	@Override
	public List<LastPlayQueue> queryList(String orderby, boolean desc,
			int startIndex, int pageSize) {
		return baseDao.queryList(orderby, desc, startIndex, pageSize);
	}

}
