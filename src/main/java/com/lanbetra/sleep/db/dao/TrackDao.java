/*
 * Gives access to Track rows in two ways: the standard BaseDao operations are forwarded unchanged
 * to a BaseDaoImpl built for Track.class, while the extra lookups query the xUtils DbUtils of
 * TusDb.getInstance() directly. Those lookups filter by cat_id, work_id or _id, or run prepared
 * SQL from ProductSql and TrackSql with bound arguments. Failures are logged with TAG and
 * swallowed, so callers see null, an empty list or a partly filled list instead of an exception.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.db.sql.ProductSql;
import com.lanbetra.sleep.db.sql.TrackSql;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;

import java.util.ArrayList;
import java.util.List;

public class TrackDao implements BaseDao<Track> {
	public final static String TAG = "TrackDao";
	/**
	 * Filled by the instance initializer; every standard BaseDao method below goes through it.
	 */
	BaseDao<Track> baseDao = null;

	{
		baseDao = new BaseDaoImpl<Track>(Track.class);
	}

	@Override
	public boolean insert(Track t) {
		return baseDao.insert(t);
	}

	@Override
	public boolean replace(Track t) {
		return baseDao.replace(t);
	}

	@Override
	public boolean update(Track t) {
		return baseDao.update(t);
	}

	@Override
	public boolean delete(Track t) {
		return baseDao.delete(t);
	}

	@Override
	public boolean deleteAll() {
		return baseDao.deleteAll();
	}

	@Override
	public boolean deleteById(Object object) {
		return baseDao.deleteById(object);
	}

	@Override
	public Track queryById(Object object) {
		return baseDao.queryById(object);
	}

	@Override
	public List<Track> queryList() {
		return baseDao.queryList();
	}

	@Override
	public List<Track> queryList(String sortBy, boolean desc) {
		return baseDao.queryList(sortBy, desc);
	}

	@Override
	public List<Track> queryList(String sortBy, boolean desc, int startIndex,
			int limit) {
		return baseDao.queryList(sortBy, desc, startIndex, limit);
	}

	@Override
	public boolean insert(List<Track> ts) {
		return baseDao.insert(ts);
	}

	@Override
	public boolean replace(List<Track> ts) {
		return baseDao.replace(ts);
	}

	/**
	 * Returns every track whose cat_id equals productCatId; unlike queryList, the result is null
	 * rather than empty when the query throws.
	 */
	public List<Track> queryByProductCatId(int productCatId) {

		List<Track> t_list = null;
		try {
			Selector selector = Selector.from(Track.class);
			selector.where("cat_id", "=", productCatId);
			t_list = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByProductId");
		}
		return t_list;
	}

	/**
	 * Looks the id up in the work_id column, which queryByKeyword copies into google_pay_id, and
	 * returns the first match or null.
	 */
	public Track queryByGoogleId(String mPayId) {
		Track t = null;
		try {
			Selector selector = Selector.from(Track.class);
			selector.where("work_id", "=", mPayId);
			t = TusDb.getInstance().getXutilDbUtils().findFirst(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByGoogleId");
		}
		return t;
	}

	/**
	 * Builds one IN filter on work_id from the whole list, so all ids are matched in a single
	 * query.
	 */
	public List<Track> queryByGoogleIds(List<String> mPayIds) {
		List<Track> track = null;
		try {
			Selector selector = Selector.from(Track.class);
			selector.where("work_id", "in", mPayIds);
			track = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByGoogleId");
		}
		return track;
	}

	public List<Track> queryByIds(List<String> _ids) {
		List<Track> track = null;
		// A null or empty id list returns null at once without querying, so callers must handle
		// null as well as a list.
		if (_ids == null || _ids.isEmpty()) {
			return track;
		}
		try {
			Selector selector = Selector.from(Track.class);
			selector.where("_id", "in", _ids);
			track = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByIds");
		}
		return track;
	}

	public List<Track> queryByKeyword(String key) {
		List<Track> tracks = new ArrayList<Track>();

		try {
			SqlInfo sqlInfo = new SqlInfo(ProductSql.QUERY_TRACK_BY_KEY);
			// The key is wrapped in % on both sides before binding; a null key becomes the text
			// %null% through string concatenation.
			sqlInfo.addBindArg("%" + key + "%");
			// If findDbModelAll returns null the loop throws, the catch logs it and an empty list
			// comes back; a failure partway keeps the tracks already added.
			List<DbModel> dbModels = TusDb.getInstance().getXutilDbUtils()
					.findDbModelAll(sqlInfo);
			for (DbModel dbModel : dbModels) {
				// Rows arrive as DbModel, so each column is copied by hand: work_id goes into
				// google_pay_id and brainstate into bs.
				Track track = new Track();
				track.set_id(dbModel.getString("_id"));
				track.setGoogle_pay_id(dbModel.getString("work_id"));
				track.setCat_id(dbModel.getInt("cat_id"));
				track.setName(dbModel.getString("name"));
				track.setLength(dbModel.getString("length"));
				track.setBs(dbModel.getString("brainstate"));
				track.setDes(dbModel.getString("des"));
				track.setPrice(dbModel.getDouble("price"));
				track.setDisPrice(dbModel.getDouble("disprice"));
				track.setMD5(dbModel.getString("md5"));
				track.setR_01(dbModel.getString("r_01"));
				track.setR_02(dbModel.getString("r_02"));
				track.setR_03(dbModel.getString("r_03"));
				track.setR_04(dbModel.getString("r_04"));
				track.setR_05(dbModel.getString("r_05"));

				tracks.add(track);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByKeyword");
		}

		return tracks;
	}

	public String queryCategoryByCatId(int catId) {
		String category = null;
		try {
			// Binds catId as the query argument and reads the name column of the first row; null
			// when no row exists or the query fails.
			SqlInfo sqlInfo = new SqlInfo(TrackSql.QUERY_TRACK_CATEGORY);
			sqlInfo.addBindArg(catId);

			DbModel dbModel = TusDb.getInstance().getXutilDbUtils()
					.findDbModelFirst(sqlInfo);
			if (dbModel != null) {
				category = dbModel.getString("name");
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryCategoryByCatId");
		}
		return category;
	}
}
