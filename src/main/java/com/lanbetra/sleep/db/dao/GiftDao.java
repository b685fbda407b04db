/*
 * Gives Gift records the full BaseDao interface by forwarding each call, with its arguments
 * unchanged, to a BaseDaoImpl built for Gift.class. Return values, null results and failure
 * handling are all those of that delegate.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Gift;

import java.util.List;

/**
 * Description:礼物
 */

public class GiftDao implements BaseDao<Gift> {

    public static final String TAG = "GiftDao";
    /**
     * Assigned only in the constructor; every method dereferences it without a null check.
     */
    BaseDao<Gift> baseDao = null;

    /**
     * Gift.class tells the shared implementation which entity type to read and write.
     */
    public GiftDao() {
        baseDao = new BaseDaoImpl<Gift>(Gift.class);
    }

    @Override
    public boolean insert(Gift entity) {
        return baseDao.insert(entity);
    }

    @Override
    public boolean replace(Gift entity) {
        return baseDao.replace(entity);
    }

    @Override
    public boolean update(Gift entity) {
        return baseDao.update(entity);
    }

    @Override
    public boolean delete(Gift entity) {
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
    public Gift queryById(Object id) {
        return baseDao.queryById(id);
    }

    @Override
    public List<Gift> queryList() {
        return baseDao.queryList();
    }

    @Override
    public List<Gift> queryList(String orderby, boolean desc) {
        return baseDao.queryList(orderby, desc);
    }

    /**
     * startIndex and pageSize reach the delegate unchanged, so any bounds checking happens there.
     */
    @Override
    public List<Gift> queryList(String orderby, boolean desc, int startIndex, int pageSize) {
        return baseDao.queryList(orderby, desc, startIndex, pageSize);
    }

    @Override
    public boolean insert(List<Gift> entitys) {
        return baseDao.insert(entitys);
    }

    @Override
    public boolean replace(List<Gift> entitys) {
        return baseDao.replace(entitys);
    }
}
