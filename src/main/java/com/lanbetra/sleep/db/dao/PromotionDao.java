/*
 * Stores Promotion rows by forwarding the BaseDao calls to a BaseDaoImpl, and adds two single-row
 * lookups that find a promotion by product or by track through TusDb's shared DbUtils. Both
 * lookups log failures and return null instead of throwing.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Promotion;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class PromotionDao implements BaseDao<Promotion> {
	/**
	 * Log tag FormatLog uses in the two lookups.
	 */
	public static final String TAG = "PromotionDao";
	BaseDao<Promotion> baseDao = new BaseDaoImpl<>(Promotion.class);

	@Override
	public boolean insert(Promotion t) {
		return baseDao.insert(t);
	}

	@Override
	public boolean insert(List<Promotion> ts) {
		return baseDao.insert(ts);
	}

	@Override
	public boolean replace(Promotion t) {
		return baseDao.replace(t);
	}

	@Override
	public boolean replace(List<Promotion> ts) {
		return baseDao.replace(ts);
	}

	@Override
	public boolean update(Promotion t) {
		return baseDao.update(t);
	}

	@Override
	public boolean delete(Promotion t) {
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
	public Promotion queryById(Object id) {
		return baseDao.queryById(id);
	}

	@Override
	public List<Promotion> queryList() {
		return baseDao.queryList();
	}

	@Override
	public List<Promotion> queryList(String orderKey, boolean isDesc) {
		return baseDao.queryList(orderKey, isDesc);
	}

	@Override
	public List<Promotion> queryList(String orderKey, boolean isDesc, int pageIndex, int pageSize) {
		return baseDao.queryList(orderKey, isDesc, pageIndex, pageSize);
	}

	public Promotion queryByProductId(String id) {
		Promotion p = null;
		try {
			Selector selector = Selector.from(Promotion.class);
			// The product id is matched against the subcat column; returns the first match, or
			// null when none exists or the query throws.
			selector.where("subcat", "=", id);
			p = TusDb.getInstance().getXutilDbUtils().findFirst(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByProductId");
		}
		return p;
	}

	public Promotion queryByTrackId(String trackId) {
		Promotion p = null;
		try {
			Selector trackSelector = Selector.from(Promotion.class);
			// The track id is compared with the brainwave column, with the same
			// first-match-or-null result as queryByProductId.
			trackSelector.where("brainwave", "=", trackId);
			p = TusDb.getInstance().getXutilDbUtils().findFirst(trackSelector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByTrackId");
		}
		return p;
	}

}
