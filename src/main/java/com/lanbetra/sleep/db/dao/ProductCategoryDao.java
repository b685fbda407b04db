/*
 * Thin DAO for ProductCategory that forwards every BaseDao call unchanged to a BaseDaoImpl built
 * for that class, so all storage, ordering and paging behaviour comes from BaseDaoImpl.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.ProductCategory;

import java.util.List;

public class ProductCategoryDao implements BaseDao<ProductCategory>{

    /**
     * Starts null and is set in the constructor, so every instance has its delegate before any
     * method runs.
     */
    BaseDao<ProductCategory> baseDao = null;

    public ProductCategoryDao(){
        baseDao = new BaseDaoImpl<>(ProductCategory.class);
    }

    @Override
    public boolean insert(ProductCategory t) {
        return baseDao.insert(t);
    }

    @Override
    public boolean insert(List<ProductCategory> ts) {
        return baseDao.insert(ts);
    }

    @Override
    public boolean replace(ProductCategory t) {
        return baseDao.replace(t);
    }

    @Override
    public boolean replace(List<ProductCategory> ts) {
        return baseDao.replace(ts);
    }

    @Override
    public boolean update(ProductCategory t) {
        return baseDao.update(t);
    }

    @Override
    public boolean delete(ProductCategory t) {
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
    public ProductCategory queryById(Object id) {
        return baseDao.queryById(id);
    }

    @Override
    public List<ProductCategory> queryList() {
        return baseDao.queryList();
    }

    @Override
    public List<ProductCategory> queryList(String orderKey, boolean isDesc) {
        // orderKey and isDesc are passed straight through; their handling belongs to BaseDaoImpl.
        return baseDao.queryList(orderKey, isDesc);
    }

    @Override
    public List<ProductCategory> queryList(String orderKey, boolean isDesc, int pageIndex, int pageSize) {
        // pageIndex and pageSize are handed through as given, so their meaning is BaseDaoImpl's.
        return baseDao.queryList(orderKey, isDesc, pageIndex, pageSize);
    }
}
