package com.lanbetra.sleep.db.dao;

import java.util.List;

/**
 * 数据库操作标准类
 */
public interface BaseDao<T> {

    // 增
    boolean insert(T bean);

    // 增、改 操作
    boolean replace(T bean);

    // 改
    boolean update(T bean);

    // 删除
    boolean delete(T bean);

    // 删除表内全部数据（慎用）
    boolean deleteAll();

    // 删除表内具体数据
    boolean deleteById(Object id);

    // 获取信息
    T queryById(Object id);

    // 查询列表（整表）
    List<T> queryList();

    // 查询列表（整表）
    List<T> queryList(String sortBy, boolean isDesc);

    // 分页查询
    List<T> queryList(String sortBy, boolean isDesc, int start, int count);

    /**
     * 批量插入数据
     * @param data
     * @return
     */
    boolean insert(List<T> data);


    /**
     * 批量replace数据
     * @param data
     * @return
     */
    boolean replace(List<T> data);
}
