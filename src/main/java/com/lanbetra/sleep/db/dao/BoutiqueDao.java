/*
 * Data-access object for Boutique records that forwards every BaseDao call unchanged to a
 * BaseDaoImpl bound to Boutique.class. The results, the exception logging and the failure values
 * (false, or null for reads) are therefore those of BaseDaoImpl.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Boutique;

import java.util.List;

/**
 * [简述]：精品dao类
 */
public class BoutiqueDao implements BaseDao<Boutique>{

	/**
	 * Delegate created in the constructor; this wrapper adds no logic, so any change in how
	 * Boutique rows are stored belongs in BaseDaoImpl.
	 */
	BaseDao<Boutique> baseDao=null;
	
	public BoutiqueDao(){
		baseDao = new BaseDaoImpl<Boutique>(Boutique.class);
	}
	
	@Override
	public boolean insert(Boutique t) {
		return baseDao.insert(t);
	}

	@Override
	public boolean insert(List<Boutique> ts) {
		return baseDao.insert( ts);
	}

	@Override
	public boolean replace(Boutique t) {
		return baseDao.replace( t);
	}

	@Override
	public boolean replace(List<Boutique> ts) {
		return baseDao.replace( ts);
	}

	@Override
	public boolean update(Boutique t) {
		return baseDao.update( t);
	}

	@Override
	public boolean delete(Boutique t) {
		return baseDao.delete( t);
	}

	@Override
	public boolean deleteAll() {
		return baseDao.deleteAll();
	}

	@Override
	public boolean deleteById(Object id) {
		return baseDao.deleteById( id);
	}

	@Override
	public Boutique queryById(Object id) {
		return baseDao.queryById( id);
	}

	@Override
	public List<Boutique> queryList() {
		return baseDao.queryList();
	}

	@Override
	public List<Boutique> queryList(String sortBy, boolean desc) {
		return baseDao.queryList(sortBy, desc);
	}

	@Override
	public List<Boutique> queryList(String sortBy, boolean desc, int startIndex,
			int limit) {
		return baseDao.queryList(sortBy, desc, startIndex, limit);
	}

}
