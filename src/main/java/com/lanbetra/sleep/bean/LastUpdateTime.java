/*
 * Records, per key such as category, product or track_id, the second at which something was last
 * updated, in the lutt table. create stamps a new object with the current time, save writes it,
 * and getLastUpdateTime reads the stored value back by key. Database errors are logged and
 * swallowed in both directions, so callers never receive a DbException.
 */
package com.lanbetra.sleep.bean;

import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.util.DateUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

@Table(name = "lutt")
public class LastUpdateTime {

	public static final String LAST_UPDATE_CATEGORY_TIME_ID = "category";
	public static final String LAST_UPDATE_PRODUCT_TIME_ID = "product";
	public static final String LAST_UPDATE_TRACK_TIME_ID = "track_id";

	@Column(column = "_id")
	@Id
	@NoAutoIncrement
	private String _id;

	@Column(column = "last_update_time")
	private long lastUpdateTime;

	public static LastUpdateTime create(String id) {
		LastUpdateTime lut = new LastUpdateTime();
		lut.set_id(id);
		// The stamp is in seconds from DateUtil, not milliseconds, so any comparison against it
		// must use the same unit.
		lut.setLastUpdateTime(DateUtil.getCurrentTimeSeconds());
		return lut;
	}

	public void save() {
		try {
			// replace inserts or overwrites by primary key, so saving the same id twice updates
			// that id's single row rather than adding another.
			TusDb.getInstance().getXutilDbUtils().replace(this);
		} catch (DbException e) {
			FormatLog.logMethodException(e, "LastUpdateTime", "save");

		}
	}

	public static long getLastUpdateTime(String id) {
		LastUpdateTime ret = null;
		long lastUpdateTime = 0;
		try {
			ret = TusDb.getInstance().getXutilDbUtils()
					.findById(LastUpdateTime.class, id);
		} catch (DbException e) {
			FormatLog.logMethodException(e, "LastUpdateTime",
					"getLastUpdateTime");
		}

		// When the key was never saved or the read failed, ret stays null and the method returns
		// 0, so 0 means no stored time.
		if (ret != null) {
			lastUpdateTime = ret.getLastUpdateTime();
		}

		return lastUpdateTime;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

}
