package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 播放列表中的曲目及其队列位置
 * 
 */
@Table(name = "paly_list_track")
public class PlayListTrack implements Serializable, Comparable<PlayListTrack> {
	/**
	 * Changing this value stops older serialized instances from being read back.
	 */
	private static final long serialVersionUID = -8675796193993626738L;
	@Id
	@Column(column = "_id")
	private int _id;
	@Column(column = "play_list_id")
	@NotNull
	private int playListId;
	@Column(column = "track_id")
	@NotNull
	private String trackId;
	@Column(column = "")
	private String trackIconPath;
	/**
	 * queuePos is the only key compareTo uses to order tracks within a list.
	 */
	@NotNull
	@Column(column = "queue_pos")
	private int queuePos;

	/**
	 * @return the _id
	 */
	public int get_id() {
		return _id;
	}
	/**
	 * @param _id the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}
	/**
	 * @return the playListId
	 */
	public int getPlayListId() {
		return playListId;
	}
	/**
	 * @param playListId the playListId to set
	 */
	public void setPlayListId(int playListId) {
		this.playListId = playListId;
	}
	/**
	 * @return the trackId
	 */
	public String getTrackId() {
		return trackId;
	}
	/**
	 * @param trackId the trackId to set
	 */
	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}
	/**
	 * @return the trackIconPath
	 */
	public String getTrackIconPath() {
		return trackIconPath;
	}
	/**
	 * @param trackIconPath the trackIconPath to set
	 */
	public void setTrackIconPath(String trackIconPath) {
		this.trackIconPath = trackIconPath;
	}
	/**
	 * @return the queuePos
	 */
	public int getQueuePos() {
		return queuePos;
	}
	/**
	 * @param queuePos the queuePos to set
	 */
	public void setQueuePos(int queuePos) {
		this.queuePos = queuePos;
	}

	/**
	 * Orders tracks by queuePos, lowest first. Plain comparisons are used instead of subtracting,
	 * so very large or negative positions cannot overflow. Equal positions compare as 0 and have
	 * no tie-break.
	 */
	@Override
	public int compareTo(PlayListTrack another) {
		if (this.queuePos > another.queuePos) {
			return 1;
		} else if (this.queuePos < another.queuePos) {
			return -1;
		}
		return 0;
	}

}
