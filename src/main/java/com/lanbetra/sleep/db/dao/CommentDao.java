/*
 * Data-access object for Comment rows that works directly on the DbUtils held by the TusDb
 * singleton. It offers the BaseDao single and batch writes plus two filtered lookups, one matching
 * the product_id column and one matching the track_name column. Writes return true only when no
 * exception is thrown, and failures are logged through FormatLog. Each list query starts from an
 * empty ArrayList and also replaces a null result with one, so callers always get a list, whereas
 * queryById returns null on failure. Batch insert goes through saveOrUpdateAll and batch replace
 * through replaceAll, matching the single-entity saveOrUpdate and replace.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.Comment;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class CommentDao implements BaseDao<Comment> {

	public static final String TAG = "CommentDao";
	/**
	 * Taken from TusDb once at construction and reused by every method of this DAO.
	 */
	private TusDb mTusDb;

	public CommentDao() {
		mTusDb = TusDb.getInstance();
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#insert(java.lang.Object)
	 */
	@Override
	public boolean insert(Comment t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().saveOrUpdate(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insert");
		}
		return flag;
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#replace(java.lang.Object)
	 */
	@Override
	public boolean replace(Comment t) {
		boolean flag = false;
		try {
			// Uses DbUtils.replace rather than saveOrUpdate, keeping replace and insert on
			// different library calls.
			mTusDb.getXutilDbUtils().replace(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "replace");
		}
		return flag;
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#update(java.lang.Object)
	 */
	@Override
	public boolean update(Comment t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().update(t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "update");
		}
		return flag;
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#delete(java.lang.Object)
	 */
	@Override
	public boolean delete(Comment t) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().delete( t);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "delete");
		}
		return flag;
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#deleteAll()
	 */
	@Override
	public boolean deleteAll() {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().deleteAll( Comment.class);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteAll");
		}
		return flag;
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#deleteById(java.lang.Object)
	 */
	@Override
	public boolean deleteById(Object id) {
		boolean flag = false;
		try {
			mTusDb.getXutilDbUtils().deleteById( Comment.class,id);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteById");
		}
		return flag;
	}

	
	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#queryById(java.lang.Object)
	 */
	@Override
	public Comment queryById(Object id) {
		Comment comment = null;
		try {
			// Left null when findById throws; the caller must handle a null return.
			comment =mTusDb.getXutilDbUtils().findById(Comment.class, id);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return comment;
	}

	
	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#queryList()
	 */
	@Override
	public List<Comment> queryList() {
		// The findAll result overwrites this initial list, so the null check below, not this
		// initialisation, is what guarantees a non-null return when findAll yields null.
		List<Comment> comments = new ArrayList<Comment>();
		try {
			comments = mTusDb.getXutilDbUtils().findAll(Comment.class);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		return comments;
	}
	
	public List<Comment> queryListByProductId(String productId) {
		List<Comment> comments =  new ArrayList<Comment>();
		try {
			// Selects rows whose product_id column equals productId; if the query throws, the
			// initial empty list is returned.
			comments = mTusDb.getXutilDbUtils().findAll(Selector.from(Comment.class).where("product_id", "=", productId));
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryListByProductId");
		}
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		return comments;
	}
	
	public List<Comment> queryListByTrackId(String trackId) {
		List<Comment> comments =  new ArrayList<Comment>();
		try {
			// The trackId argument is compared with the track_name column, so it must hold the
			// value stored in that column for any row to match.
			comments = mTusDb.getXutilDbUtils().findAll(Selector.from(Comment.class).where("track_name", "=", trackId));
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryListByProductId");
		}
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		return comments;
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#queryList(java.lang.String, boolean)
	 */
	@Override
	public List<Comment> queryList(String sortBy, boolean desc) {
		List<Comment> comments = new ArrayList<Comment>();
		try {
			Selector selector = Selector.from(Comment.class);
			// A null sortBy skips the ORDER BY clause, and desc is then ignored.
			if (sortBy != null)
				selector.orderBy(sortBy, desc);
			comments = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		return comments;
	}

	/* (non-Javadoc)
	 * @see com.lanbetra.sleep.db.dao.BaseDao#queryList(java.lang.String, boolean, int, int)
	 */
	@Override
	public List<Comment> queryList(String sortBy, boolean desc,
			int startIndex, int limit) {

		List<Comment> comments = new ArrayList<Comment>();
		try {
			Selector selector = Selector.from(Comment.class);
			if (sortBy != null)
				selector.orderBy(sortBy, desc);
			// Paging example: startIndex 40 with limit 20 skips the first 40 sorted rows and
			// returns at most the next 20.
			selector.limit(limit);
			selector.offset(startIndex);
			comments = mTusDb.getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(分页加载)");
		}
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		return comments;
	}

	@Override
	public boolean insert(List<Comment> ts) {
		boolean flag = false;
		try {
			// The whole list is saved in one saveOrUpdateAll call; any exception makes the batch
			// report false.
			mTusDb.getXutilDbUtils().saveOrUpdateAll(ts);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insertAll");
		}
		return flag;
	}

	@Override
	public boolean replace(List<Comment> ts) {
		boolean flag = false;
		try {
			// Batch counterpart of replace: the list goes to one replaceAll call, and an exception
			// anywhere gives false.
			mTusDb.getXutilDbUtils().replaceAll(ts);
			flag = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "replaceAll");
		}
		return flag;
	}
	
	
}
