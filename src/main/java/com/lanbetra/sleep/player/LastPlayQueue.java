package com.lanbetra.sleep.player;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The queue TusPlayService last played, stored through LastPlayQueueDao so that the next start
 * goes on from it. There is one row, always under the id ID.
 */
@Table(name = "last_play_queue")
public class LastPlayQueue {
	public static final int ID = 1;

	@Column(column = "_id")
	@Id
	@NoAutoIncrement
	private int _id = ID;

	@Column(column = "play_list_id")
	private int playListId;

	/**
	 * The track ids of the queue in order, joined by commas.
	 */
	@Column(column = "ids")
	private String ids;

	@Column(column = "queue_pos")
	private int queuePos;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getPlayListId() {
		return playListId;
	}

	public void setPlayListId(int playListId) {
		this.playListId = playListId;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public int getQueuePos() {
		return queuePos;
	}

	public void setQueuePos(int queuePos) {
		this.queuePos = queuePos;
	}
}
