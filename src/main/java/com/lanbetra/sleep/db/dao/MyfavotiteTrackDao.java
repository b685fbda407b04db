/*
 * Persists MyFavoriteTrack rows in two ways. The BaseDao methods forward to a BaseDaoImpl for
 * MyFavoriteTrack.class, while the added methods query or delete by the _id, like_id and user_id
 * columns directly through the xUtils DbUtils from TusDb.getInstance(). Those added methods catch
 * every exception and log it with FormatLog. After a caught exception the lookups return null
 * instead of an empty result, and the boolean deletes return false.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.MyFavoriteTrack;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class MyfavotiteTrackDao implements BaseDao<MyFavoriteTrack> {

	BaseDao<MyFavoriteTrack> baseDao = new BaseDaoImpl<MyFavoriteTrack>(MyFavoriteTrack.class);
	public static final String TAG = "MyfavotiteTrackDao";

	@Override
	public boolean insert(MyFavoriteTrack entity) {
		return baseDao.insert(entity);
	}

	@Override
	public boolean insert(List<MyFavoriteTrack> entitys) {
		return baseDao.insert(entitys);
	}

	@Override
	public boolean replace(MyFavoriteTrack entity) {
		return baseDao.replace(entity);
	}

	@Override
	public boolean replace(List<MyFavoriteTrack> entitys) {
		return baseDao.replace(entitys);
	}

	@Override
	public boolean update(MyFavoriteTrack entity) {
		return baseDao.update(entity);
	}

	@Override
	public boolean delete(MyFavoriteTrack entity) {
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
	public MyFavoriteTrack queryById(Object id) {
		return baseDao.queryById(id);
	}

	@Override
	public List<MyFavoriteTrack> queryList() {
		return baseDao.queryList();
	}

	@Override
	public List<MyFavoriteTrack> queryList(String orderby, boolean desc) {
		return baseDao.queryList(orderby, desc);
	}

	@Override
	public List<MyFavoriteTrack> queryList(String orderby, boolean desc, int startIndex, int pageSize) {
		return baseDao.queryList(orderby, desc, startIndex, pageSize);
	}

	/**
	 * Selects rows whose _id is in the list, e.g. ids ["a", "b"] match at most two rows; null
	 * comes back when the query throws, so callers must check for it.
	 */
	public List<MyFavoriteTrack> queryByIds(List<String> ids) {
		List<MyFavoriteTrack> entitys = null;

		try {
			Selector selector = Selector.from(MyFavoriteTrack.class);
			selector.where("_id", "in", ids);
			entitys = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByIds");
		}
		return entitys;

	}

	/**
	 * findFirst returns one row even if several share this like_id, and null when none matches or
	 * the query throws.
	 */
	public MyFavoriteTrack queryByLikeId(String likeId) {
		MyFavoriteTrack entity = null;

		try {
			Selector selector = Selector.from(MyFavoriteTrack.class);
			selector.where("like_id", "=", likeId);
			entity = TusDb.getInstance().getXutilDbUtils().findFirst(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByLikeId");
		}
		return entity;
	}

	/**
	 * Removes every row whose _id is in the list; because there is no return value, a failed
	 * delete shows only in the log.
	 */
	public void deleteByIds(List<String> ids) {
		try {
			WhereBuilder whereBuilder = WhereBuilder.b("_id", "in", ids);
			TusDb.getInstance().getXutilDbUtils().delete(MyFavoriteTrack.class, whereBuilder);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteByIds");
		}
	}

	/**
	 * true means the delete ran without an exception, including when no row had this like_id.
	 */
	public boolean deleteByLikeId(String likeId) {
		try {
			WhereBuilder whereBuilder = WhereBuilder.b("like_id", "=", likeId);
			TusDb.getInstance().getXutilDbUtils().delete(MyFavoriteTrack.class, whereBuilder);
			return true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteByIds");
			return false;
		}
	}

    /**
     * Removes all rows whose like_id is in the list with one delete call; the result is false only
     * when it throws.
     */
    public boolean deleteByLikeId(List<String> likeIds) {
		try {
			WhereBuilder whereBuilder = WhereBuilder.b("like_id", "in", likeIds);
			TusDb.getInstance().getXutilDbUtils().delete(MyFavoriteTrack.class, whereBuilder);
            return true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteByIds");
            return false;
		}

	}

    /**
     * Matches the user_id column against the account string; the result is null when the query
     * throws.
     */
    public List<MyFavoriteTrack> queryByUserAccount(String userAccount) {
        List<MyFavoriteTrack> entities = null;
        try {
            Selector selector = Selector.from(MyFavoriteTrack.class);
            selector.where("user_id", "=", userAccount);
            entities = TusDb.getInstance().getXutilDbUtils().findAll(selector);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryByUserAccount");
        }
        return entities;
    }
}
