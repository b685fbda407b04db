/*
 * Forwards every BaseDao operation on Msg records, unchanged, to a BaseDaoImpl for Msg.class
 * created in the constructor; this class adds no filtering, checks or logging.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Msg;

import java.util.List;

public class MsgDao implements BaseDao<Msg>{

	public static final String TAG="MsgDao";
	/**
	 * Null in the declaration and set only by the constructor, which every method below relies on.
	 */
	BaseDao<Msg> baseDao=null;
	
	public MsgDao() {
		baseDao = new BaseDaoImpl<Msg>(Msg.class);
	}
	
	@Override
	public boolean insert(Msg entity) {

		return baseDao.insert(entity);
	}

	@Override
	public boolean replace(Msg entity) {

		return baseDao.replace(entity);
	}

	@Override
	public boolean update(Msg entity) {

		return baseDao.update(entity);
	}

	@Override
	public boolean delete(Msg entity) {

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
	public Msg queryById(Object id) {

		return baseDao.queryById(id);
	}

	@Override
	public List<Msg> queryList() {

		return baseDao.queryList();
	}

	@Override
	public List<Msg> queryList(String orderby, boolean desc) {

		return baseDao.queryList(orderby, desc);
	}

	/**
	 * The ordering and paging arguments, including a null orderby, go to the delegate unchanged.
	 */
	@Override
	public List<Msg> queryList(String orderby, boolean desc, int startIndex,
                               int pageSize) {

		return baseDao.queryList(orderby, desc, startIndex, pageSize);
	}

	@Override
	public boolean insert(List<Msg> entitys) {
		
		return baseDao.insert(entitys);
	}

	@Override
	public boolean replace(List<Msg> entitys) {

		return baseDao.replace(entitys);
	}

}
