/*
 * Stores and reads Banner rows through TusDb's shared DbUtils handle, which is captured once in
 * the constructor. Each write wraps one DbUtils call and returns true only when no exception was
 * thrown, logging any failure. The list queries never return null and fall back to an empty list,
 * while queryById() returns null on a miss or error. insertAll() saves a whole list in one call.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Banner;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

/**
 * -------------------------------------------------
 * 数据库Banner操作类
 * -------------------------------------------------
 * 轮播图
 */
public class BannerDao implements BaseDao<Banner> {
    public final static String TAG = "BannerDao";

    private TusDb mTusDb;

    public BannerDao() {
        // Resolving the singleton here means the first BannerDao opens the database and creates
        // its tables if nothing has opened it earlier.
        mTusDb = TusDb.getInstance();
    }

    @Override
    public boolean insert(Banner bean) {
        boolean temp = false;
        try {
            // saveOrUpdate updates the row when the bean's id already exists and inserts it
            // otherwise, so inserting the same banner twice leaves one row.
            mTusDb.getXutilDbUtils().saveOrUpdate(bean);
            temp = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "insert");
        }
        return temp;
    }

    public boolean insertAll(List<Banner> list) {
        boolean temp = false;
        try {
            // Saves or updates the whole list in one DbUtils call.
            mTusDb.getXutilDbUtils().saveOrUpdateAll(list);
            temp = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "insertAll");
        }
        return temp;
    }


    @Override
    public boolean replace(Banner bean) {
        boolean temp = false;
        try {
            // replace issues an SQLite REPLACE, which removes a conflicting row and inserts the
            // bean anew.
            mTusDb.getXutilDbUtils().replace(bean);
            temp = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "replace");
        }
        return temp;
    }

    @Override
    public boolean update(Banner bean) {
        boolean temp = false;
        try {
            mTusDb.getXutilDbUtils().update(bean);
            temp = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "update");
        }
        return temp;
    }

    @Override
    public boolean delete(Banner bean) {
        boolean temp = false;
        try {
            mTusDb.getXutilDbUtils().delete(bean);
            temp = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "delete");
        }
        return temp;
    }

    @Override
    public boolean deleteAll() {
        boolean temp = false;
        try {
            mTusDb.getXutilDbUtils().deleteAll(Banner.class);
            temp = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "deleteAll");
        }
        return temp;
    }

    @Override
    public boolean deleteById(Object id) {
        boolean temp = false;
        try {
            mTusDb.getXutilDbUtils().deleteById(Banner.class, id);
            temp = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "deleteById");
        }
        return temp;
    }

    @Override
    public Banner queryById(Object id) {
        // Null when no banner has that id or the lookup fails.
        Banner bean = null;
        try {
            bean = mTusDb.getXutilDbUtils().findById(Banner.class, id);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryById");
        }
        return bean;
    }

    @Override
    public List<Banner> queryList() {
        List<Banner> list = null;
        try {
            // A failed query leaves list null, and the check below turns that into an empty list.
            list = mTusDb.getXutilDbUtils().findAll(Banner.class);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryList");
        }
        if (list == null) {
            list = new ArrayList<Banner>();
        }
        return list;
    }

    @Override
    public List<Banner> queryList(String orderBy, boolean isDesc) {
        List<Banner> list = null;
        try {
            Selector selector = Selector.from(Banner.class);
            // A null orderBy leaves the query without an ORDER BY, and isDesc is then ignored.
            if (orderBy != null) {
                selector.orderBy(orderBy, isDesc);
            }
            list = mTusDb.getXutilDbUtils().findAll(selector);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
        }
        if (list == null) {
            list = new ArrayList<Banner>();
        }
        return list;
    }

    @Override
    public List<Banner> queryList(String orderBy, boolean isDesc, int startIndex, int pagesize) {
        List<Banner> list = null;
        try {
            Selector selector = Selector.from(Banner.class);
            if (orderBy != null) {
                selector.orderBy(orderBy, isDesc);
            }
            // pagesize caps the row count and startIndex skips rows first. For example, startIndex
            // 20 with pagesize 10 returns the 21st to 30th rows of the chosen order.
            selector.limit(pagesize);
            selector.offset(startIndex);
            list = mTusDb.getXutilDbUtils().findAll(selector);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryList(分页加载)");
        }
        if (list == null) {
            list = new ArrayList<Banner>();
        }
        return list;
    }

    @Override
    public boolean insert(List<Banner> data) {
        return false;
    }

    @Override
    public boolean replace(List<Banner> data) {
        return false;
    }

}
