/*
 * Wraps the TusDb instance's xUtils DbUtils to store and read User rows, and turns every database
 * exception into a FormatLog entry instead of throwing it. Write methods return true only when the
 * library call finishes without an exception. Single-user lookups return null on failure, and list
 * lookups return an empty list, never null. The list queries build an xUtils Selector that can be
 * ordered, and the paged one is also limited. Two helpers pick "the" user, one by the user_islogin
 * flag and one by the largest last-login time.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.User;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户表dao
 */
public class UserDao implements BaseDao<User> {

	/**
	 * Fetched from the TusDb singleton when the DAO is created; every method reaches the database
	 * through this instance's getXutilDbUtils().
	 */
	private TusDb mTusDb = TusDb.getInstance();
	/**
	 * Passed to FormatLog together with the method name, so each log entry shows which DAO call
	 * failed.
	 */
	public static final String TAG = "UserDao";

	@Override
	public boolean insert(User entity) {
		boolean result = false;
		try {
			// If saveOrUpdate throws, result stays false, so callers get false instead of an
			// exception.
			mTusDb.getXutilDbUtils().saveOrUpdate(entity);
			result = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insert");
		}
		return result;
	}

	@Override
	public boolean insert(List<User> entity) {
		return false;
	}

	public boolean insertAll(List<User> entity) {
		boolean result = false;
		try {
			// The whole list goes through one library call, so a false result does not say how
			// many users, if any, were written.
			mTusDb.getXutilDbUtils().saveOrUpdateAll(entity);
			result = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "insertAll");
		}
		return result;
	}

	@Override
	public boolean replace(User entity) {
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
	public boolean replace(List<User> entity) {
		return false;
	}

	@Override
	public boolean update(User entity) {
		boolean result = false;
		try {
			mTusDb.getXutilDbUtils().update(entity);
			result = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "update");
		}
		return result;
	}

	@Override
	public boolean delete(User entity) {
		boolean result = false;
		try {
			mTusDb.getXutilDbUtils().delete(entity);
			result = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "delete");
		}
		return result;
	}

	@Override
	public boolean deleteAll() {
		boolean result = false;
		try {
			// Removes every User row, not only the logged-in one.
			mTusDb.getXutilDbUtils().deleteAll(User.class);
			result = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteAll");
		}
		return result;
	}

	@Override
	public boolean deleteById(Object id) {
		boolean result = false;
		try {
			// The id is passed to the library unchanged, so its type has to match the User primary
			// key.
			mTusDb.getXutilDbUtils().deleteById(User.class, id);
			result = true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deleteById");
		}
		return result;
	}

	@Override
	public User queryById(Object id) {
		User user = null;
		try {
			// Stays null both when nothing is found and when the query throws, and callers cannot
			// tell these two cases apart.
			user = mTusDb.getXutilDbUtils().findById(User.class, id);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryById");
		}
		return user;
	}

	@Override
	public List<User> queryList() {
		List<User> list = new ArrayList<User>();
		try {
			// findAll replaces the pre-made empty list, so that list is only returned when the
			// query throws.
			list = mTusDb.getXutilDbUtils().findAll(User.class);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList");
		}

		// Guards against a null list from the library, so callers can iterate without a null
		// check.
		if (list == null) {
			list = new ArrayList<User>();
		}
		return list;
	}

	@Override
	public List<User> queryList(String orderCol, boolean isDESC) {
		List<User> list = new ArrayList<User>();
		try {
			Selector s = Selector.from(User.class);
			// With a null orderCol the rows come back unsorted and isDESC is ignored.
			if (orderCol != null) {
				s.orderBy(orderCol, isDESC);
			}
			list = mTusDb.getXutilDbUtils().findAll(s);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(sortBy)");
		}

		if (list == null) {
			list = new ArrayList<User>();
		}
		return list;
	}

	@Override
	public List<User> queryList(String orderCol, boolean isDESC, int page,
			int size) {
		List<User> list = new ArrayList<User>();
		try {
			Selector s = Selector.from(User.class);
			if (orderCol != null) {
				s.orderBy(orderCol, isDESC);
			}
			// size limits the row count and page is passed as the number of rows to skip; for
			// example, size 10 and page 20 return rows 21 to 30 in the chosen order.
			s.limit(size);
			s.offset(page);
			list = mTusDb.getXutilDbUtils().findAll(s);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryList(分页加载)");
		}

		if (list == null) {
			list = new ArrayList<User>();
		}
		return list;
	}

	public User queryLoginedUser() {
		User logineduser = null;
		try {
			Selector s = Selector.from(User.class);
			// Matches rows whose user_islogin column is true. There is no ordering, so if several
			// users are flagged, which one findFirst returns is not fixed here.
			s.where("user_islogin", "=", true);
			logineduser = mTusDb.getXutilDbUtils().findFirst(s);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryLoginedUser");
		}
		return logineduser;
	}

	public User queryLastLoginUser() {
		User loginedUser = null;
		try {
			// Loads every user into memory and scans them, because the maximum is computed in Java
			// rather than in SQL.
			List<User> list = mTusDb.getXutilDbUtils().findAll(User.class);
			if (list != null) {
				// Starts at 0 and uses a strict greater-than, so users with a time of 0 or less
				// are never chosen, and the first of several equal maxima wins. For times 5, 9, 9
				// the first user with 9 is returned; if every time is 0, the result is null.
				long lastLoginTime = 0;
				for (User user : list) {
					if (user.getLastLoginTime() > lastLoginTime) {
						lastLoginTime = user.getLastLoginTime();
						loginedUser = user;
					}
				}
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryLastLoginUser");
		}
		return loginedUser;
	}

	public User queryByUserName(String username) {
		User user = null;
        try {
            // A null or empty name skips the query, logs a debug line and returns null.
            if (username != null && !username.isEmpty()) {
                Selector s = Selector.from(User.class).where(
                        "user_account", "=", username);
                user = mTusDb.getXutilDbUtils().findFirst(s);
            } else {
                LogUtil.d("UserDao", "===根据用户名查找用户失败,参数为空====");
            }
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryByUserName");
        }
		return user;  
	}
}
