/*
 * Reads and writes Favorite rows by calling the xUtils DbUtils held by the shared TusDb directly,
 * without a delegate. Each write method wraps a single DbUtils call in try/catch and logs a caught
 * exception through FormatLog under its own method name. It turns the outcome into a boolean, so
 * failures reach callers only as false plus a log entry. queryById gives null on a miss or an
 * error, and the three queryList variants return a non-null list in every case.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Favorite;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao implements BaseDao<Favorite> {
    /**
     * Fetched once when the DAO is created, so all methods of one instance share the same TusDb.
     */
    private TusDb mTusDb = TusDb.getInstance();
    /**
     * Tag passed to FormatLog with every caught exception.
     */
    public static final String TAG = "FavoriteDao";

    /**
     * saveOrUpdate updates a Favorite whose id is already stored instead of failing, so true means
     * the call did not throw, not that a new row was added.
     */
    @Override
    public boolean insert(Favorite entity) {
        boolean result = false;
        try {
            mTusDb.getXutilDbUtils().saveOrUpdate(entity);
            result = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "insert");
        }
        return result;
    }

    @Override
    public boolean insert(List<Favorite> entitys) {
        return false;
    }

    /**
     * Uses DbUtils.replace, which writes with a REPLACE statement; the result is false only when
     * an exception was caught and logged.
     */
    @Override
    public boolean replace(Favorite entity) {
        boolean result = false;
        try {
            mTusDb.getXutilDbUtils().replace(entity);
            result = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "replace");
        }
        return result;
    }

    @Override
    public boolean replace(List<Favorite> entitys) {
        return false;
    }

    @Override
    public boolean update(Favorite entity) {
        boolean result = false;
        try {
            mTusDb.getXutilDbUtils().update(entity);
            result = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "update");
        }
        return result;
    }

    /**
     * true only says the delete did not throw; it does not report how many rows were removed.
     */
    @Override
    public boolean delete(Favorite entity) {
        boolean result = false;
        try {
            mTusDb.getXutilDbUtils().delete(entity);
            result = true;
        } catch (Exception e) {
            result = false;
            FormatLog.logMethodException(e, TAG, "delete");
        }
        return result;
    }

    @Override
    public boolean deleteAll() {
        boolean result = false;
        try {
            mTusDb.getXutilDbUtils().deleteAll(Favorite.class);
            result = true;
        } catch (Exception e) {
            result = false;
            FormatLog.logMethodException(e, TAG, "deleteAll");
        }
        return result;
    }

    @Override
    public boolean deleteById(Object id) {
        boolean result = false;
        try {
            mTusDb.getXutilDbUtils().deleteById(Favorite.class, id);
            result = true;
        } catch (Exception e) {
            result = false;
            FormatLog.logMethodException(e, TAG, "deleteById");
        }
        return result;
    }

    /**
     * null covers both a missing id and a failed lookup, so callers cannot tell them apart from
     * the result.
     */
    @Override
    public Favorite queryById(Object id) {
        Favorite entity = null;

        try {
            entity = mTusDb.getXutilDbUtils().findById(Favorite.class, id);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryById");
        }
        return entity;
    }

    @Override
    public List<Favorite> queryList() {
        List<Favorite> entitys = new ArrayList<Favorite>();
        try {
            // 使用orderby的话貌似不能调用这个findAll，要使用Selector的findAll
            entitys = mTusDb.getXutilDbUtils().findAll(Favorite.class);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryList");
        }
        // A null from findAll is swapped for an empty list, and a thrown exception leaves the
        // initial empty list, so the result is never null.
        if (entitys == null) {
            entitys = new ArrayList<Favorite>();
        }
        return entitys;
    }

    @Override
    public List<Favorite> queryList(String orderby, boolean desc) {
        List<Favorite> entitys = new ArrayList<Favorite>();
        try {
            // 使用orderby的话貌似不能调用这个findAll，要使用Selector的findAll
            Selector selector = Selector.from(Favorite.class);
            // With a null orderby no ORDER BY is added and desc has no effect.
            if (orderby != null) {
                selector.orderBy(orderby, desc);
            }
            entitys = mTusDb.getXutilDbUtils().findAll(selector);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
        }
        if (entitys == null) {
            entitys = new ArrayList<Favorite>();
        }
        return entitys;
    }

    @Override
    public List<Favorite> queryList(String orderby, boolean desc, int startIndex, int pageSize) {
        List<Favorite> entitys = new ArrayList<Favorite>();
        try {
            Selector selector = Selector.from(Favorite.class);
            if (orderby != null) {
                selector.orderBy(orderby, desc);
            }
            // startIndex is a row offset, not a page number: startIndex 20 with pageSize 10
            // returns the 21st to 30th rows of the ordered result.
            selector.limit(pageSize);
            selector.offset(startIndex);
            entitys = mTusDb.getXutilDbUtils().findAll(selector);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryList(分页加载)");
        }
        if (entitys == null) {
            entitys = new ArrayList<Favorite>();
        }
        return entitys;
    }
}
