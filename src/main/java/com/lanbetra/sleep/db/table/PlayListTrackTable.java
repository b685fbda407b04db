/*
 * Names the paly_list_track table that links play lists to tracks by position.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表 paly_list_track 保存播放列表和其中歌曲之间的关联关系
 */
public class PlayListTrackTable {
	public static final String TABLE_NAME = "paly_list_track";

	/**
	 * Each row pairs a play_list_id with a track_id, and queue_pos gives the track's position in
	 * that list.
	 */
	public interface PlayListTrackColumns extends BaseColumns {
		// 播放列表的唯一id
		String PLAY_LIST_ID = "play_list_id";
		// 曲目的唯一id
		String TRACK_ID = "track_id";
		// 曲目在播放列表中的位置
		String QUEUE_POS = "queue_pos";
		//icon的路径字段置空
		String TRACK_ICON_PATH = "";
	}
}
