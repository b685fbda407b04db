/*
 * Builds the play_list lookup query as a string.
 */
package com.lanbetra.sleep.db.sql;

/**
 * 播放列表的sql语句
 */
public class PlayListSql {

	/**
	 * Produces "SELECT * FROM play_list WHERE ids LIKE ?", and the caller binds the match pattern,
	 * including any wildcards, as the single argument.
	 */
	public static String getTrackInPlayListSql() {
		StringBuilder queryTrackInPlayListBuilder = new StringBuilder();
		queryTrackInPlayListBuilder.append("SELECT").append(" * FROM ")
				.append("play_list").append(" WHERE ")
				.append("ids").append(" LIKE ?");
		return queryTrackInPlayListBuilder.toString();
	}
}
