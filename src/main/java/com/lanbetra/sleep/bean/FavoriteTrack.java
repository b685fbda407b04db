/*
 * Maps a row of the favorite_tracks table, which records a favorite track only by its id plus five
 * spare text columns. The id is never generated, so callers must set it before saving, and an id
 * that is already stored names that same row.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Favorite track.
 */
@Table(name = "favorite_tracks")
public class FavoriteTrack {

	/**
	 * Field names differ from column names here: trackId is stored as _id and r_01 to r_05 as
	 * reserved_01 to reserved_05, so raw queries must use the column names.
	 */
	@Column(column = "_id")
	@Id
	@NoAutoIncrement
	private String trackId;

	@Column(column = "reserved_01")
	private String r_01;
	@Column(column = "reserved_02")
	private String r_02;
	@Column(column = "reserved_03")
	private String r_03;
	@Column(column = "reserved_04")
	private String r_04;
	@Column(column = "reserved_05")
	private String r_05;

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getR_01() {
		return r_01;
	}

	public void setR_01(String r_01) {
		this.r_01 = r_01;
	}

	public String getR_02() {
		return r_02;
	}

	public void setR_02(String r_02) {
		this.r_02 = r_02;
	}

	public String getR_03() {
		return r_03;
	}

	public void setR_03(String r_03) {
		this.r_03 = r_03;
	}

	public String getR_04() {
		return r_04;
	}

	public void setR_04(String r_04) {
		this.r_04 = r_04;
	}

	public String getR_05() {
		return r_05;
	}

	public void setR_05(String r_05) {
		this.r_05 = r_05;
	}

}
