package com.lanbetra.sleep.db.table;

/**
 * 数据表 play_list 保存播放列表表, 保存一个播放列表的id和名字
 */
public class PlayListTable {
	public static final String TABLE_NAME = "play_list";

	/**
	 * ids is what PlayListSql's LIKE query matches, so its name must stay in step with that query.
	 */
	public interface PlayListColumns extends BaseColumns {
		// 播放列表的唯一id
		String IDS = "ids";
		// 播放列表的名字
		String NAME = "play_list_name";
		// 预留属性
		String RESERVED_01 = "reserved_01";
		// 预留属性
		String RESERVED_02 = "reserved_02";
		// 预留属性
		String RESERVED_03 = "reserved_03";
		// 预留属性
		String RESERVED_04 = "reserved_04";
		
		// 播放列表封面
		String ICON = "play_list_icon";
		
		//最后播放
		String LAST_PLAY_INDEX = "last_play_index";
	}
}
