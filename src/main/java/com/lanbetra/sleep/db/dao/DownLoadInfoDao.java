/*
 * Data-access object for DownLoadInfo records that fetches TusDb.getInstance() on every call
 * instead of keeping a reference. Besides the BaseDao operations, it can batch-save, fetch and
 * delete many rows by a list of _id values through an IN clause. Its updateType method rewrites a
 * single column for a chosen set of rows. Writes return true only when no exception is thrown and
 * log failures through FormatLog. The sorted and unsorted list queries never return null, while
 * queryById and queryByIdAll can.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class DownLoadInfoDao implements BaseDao<DownLoadInfo> {

	/**
	 * Tag passed to FormatLog so logged exceptions can be traced to this class.
	 */
	public static final String TAG = "DownLoadInfoDao";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanbetra.sleep.db.dao.BaseDao#insert(java.lang.Object)
	 */
	@Override
	public boolean insert(DownLoadInfo t) {
		boolean flag = false;
		try {
			TusDb.getInstance().getXutilDbUtils().saveOrUpdate(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insert");
		}
		return flag;
	}
	
	/**
	 * Batch save through one saveOrUpdateAll call; an exception on any element makes the whole
	 * call report false.
	 */
	public boolean insertAll(List<DownLoadInfo> t) {
		boolean flag = false;
		try {
			TusDb.getInstance().getXutilDbUtils().saveOrUpdateAll(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insertAll");
		}
		return flag;
	}

	@Override
	public boolean replace(DownLoadInfo t) {
		return false;
	}
	
	@Override
	public List<DownLoadInfo> queryList(String sortBy, boolean desc) {
		// Starts from an empty list, and a null result is replaced after the query, so callers
		// always receive a list.
		List<DownLoadInfo> downLoadInfos = new ArrayList<DownLoadInfo>();
		try {
			Selector selector = Selector.from(DownLoadInfo.class);
			if (sortBy != null)
				selector.orderBy(sortBy, desc);
			downLoadInfos = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (downLoadInfos == null) {
			downLoadInfos = new ArrayList<DownLoadInfo>();
		}
		return downLoadInfos;
	}

	@Override
	public List<DownLoadInfo> queryList(String sortBy, boolean desc,
			int startIndex, int limit) {

		List<DownLoadInfo> downLoadInfos = new ArrayList<DownLoadInfo>();
		try {
			Selector selector = Selector.from(DownLoadInfo.class);
			// A null sortBy leaves the query unordered, and desc is then ignored.
			if (sortBy != null)
				selector.orderBy(sortBy, desc);
			// Paging example: startIndex 10 with limit 5 returns at most the 11th to 15th rows of
			// the ordered result.
			selector.limit(limit);
			selector.offset(startIndex);
			downLoadInfos = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(分页)");
		}
		if (downLoadInfos == null) {
			downLoadInfos = new ArrayList<DownLoadInfo>();
		}
		return downLoadInfos;
	}

	@Override
	public List<DownLoadInfo> queryList() {
		List<DownLoadInfo> downLoadInfos = new ArrayList<DownLoadInfo>();
		try {
			downLoadInfos = TusDb.getInstance().getXutilDbUtils()
					.findAll(DownLoadInfo.class);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}
		if (downLoadInfos == null) {
			downLoadInfos = new ArrayList<DownLoadInfo>();
		}
		return downLoadInfos;
	}


	@Override
	public DownLoadInfo queryById(Object id) {
		DownLoadInfo downLoadInfo = null;
		try {
			downLoadInfo = TusDb.getInstance().getXutilDbUtils()
					.findById(DownLoadInfo.class, id);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return downLoadInfo;
	}
	
	public List<DownLoadInfo> queryByIdAll( List<String> ids) {
		// Unlike the other list queries, this starts as null and is never normalised, so a thrown
		// exception makes the method return null.
		List<DownLoadInfo> downLoadInfos = null;
		try {
			Selector selector = Selector.from(DownLoadInfo.class);
			// Builds WHERE _id IN (...) from the ids list; for ids ["a","b"] only the rows with
			// those two _id values are returned.
			selector.where("_id", "in", ids);
			downLoadInfos = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return downLoadInfos;
	}

	@Override
	public boolean delete(DownLoadInfo t) {
		boolean flag = false;
		try {
			TusDb.getInstance().getXutilDbUtils().delete(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "delete");
		}
		return flag;
	}

	@Override
	public boolean deleteById(Object id) {
		boolean flag = false;
		try {
			TusDb.getInstance().getXutilDbUtils().deleteById(DownLoadInfo.class, id);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteById");
		}
		return flag;
	}
	
	public boolean deleteByIdAll( List<String>  ids) {
		boolean flag = false;
		try {
			// Deletes every row whose _id is in ids with one WhereBuilder condition; ids with no
			// matching row are simply not affected.
			TusDb.getInstance().getXutilDbUtils().delete(DownLoadInfo.class, WhereBuilder.b("_id", "in", ids));
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteById");
		}
		return flag;
	}

	@Override
	public boolean deleteAll() {
		boolean flag = false;
		try {
			TusDb.getInstance().getXutilDbUtils().deleteAll(DownLoadInfo.class);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteAll");
		}
		return flag;
	}

	@Override
	public boolean update(DownLoadInfo t) {
		boolean flag= false;
		try {
			// Writes the entity through DbUtils.update; a thrown exception leaves the flag false.
			TusDb.getInstance().getXutilDbUtils().update(t);
			flag= true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "update");
		}
		return flag;
	}
	
	public boolean updateType(String type,List<String> trackIds) {
		boolean result = false;
		try {
			// Temporary entity used only to carry the new value for the column update below; it is
			// never saved as a row of its own.
			DownLoadInfo dInfo =new DownLoadInfo();
			dInfo.setType(type);
			// only the "r_03" column is written for the matching rows
			TusDb.getInstance().getXutilDbUtils().update(dInfo,WhereBuilder.b("_id", "in", trackIds),"r_03");
			// True as soon as the update returns without throwing, even when no _id in trackIds
			// matches a row.
			result = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "updateType");
		}
		return result;
	}

	@Override
	public boolean insert(List<DownLoadInfo> ts) {
		return false;
	}

	@Override
	public boolean replace(List<DownLoadInfo> ts) {
		return false;
	}

}
