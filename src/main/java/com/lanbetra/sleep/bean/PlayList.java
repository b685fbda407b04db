/*
 * Maps a named play list in the play_list table together with its tracks, which xUtils links
 * through the Finder from this row's _id to the play_list_id column of PlayListTrack rows. The row
 * also keeps the index last played and an ids string. getTrackIds sorts the loaded tracks in place
 * by PlayListTrack's natural order and returns their ids, while the icon path comes from whichever
 * track is first in the list's current order.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Table(name = "play_list")
public class PlayList implements Serializable {
	public static final String TAG = "PlayList";
	private static final long serialVersionUID = 3923518877315137840L;

	@Column(column = "_id")
	@Id
	private int _id;

	@Column(column = "play_list_name")
	@NotNull
	private String name;

	/**
	 * Stored under last_play_index, not null and 0 by default; nothing here checks it against the
	 * number of tracks.
	 */
	@Column(column = "last_play_index", defaultValue = "0")
	@NotNull
	private int currentPlayIndex;

	@Column(column = "ids")
	private String ids;

	@Column(column = "reserved_01")
	private String reserved_01;

	@Column(column = "reserved_02")
	private String reserved_02;

	@Column(column = "reserved_03")
	private boolean reserved_03;

	@Column(column = "reserved_04")
	private int reserved_04;

	/**
	 * Filled by xUtils with the PlayListTrack rows whose play_list_id equals this row's _id; it is
	 * not a column itself.
	 */
	@Finder(targetColumn = "play_list_id", valueColumn = "_id")
	private List<PlayListTrack> playListTracks;

	public List<PlayListTrack> getPlayListTracks() {
		return playListTracks;
	}

	public void setPlayListTracks(List<PlayListTrack> lst) {
		this.playListTracks = lst;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCurrentPlayIndex() {
		return currentPlayIndex;
	}

	public void setCurretnPlayIndex(int lastPlayIndex) {
		this.currentPlayIndex = lastPlayIndex;
	}

	/**
	 * Returns the first track's icon path, or the empty string when the tracks are null or empty;
	 * because getTrackIds sorts the list in place, the first track and so the icon can change
	 * after that call.
	 */
	public String getPlayListIconPath() {
		if (playListTracks != null && !playListTracks.isEmpty()) {
			return playListTracks.get(0).getTrackIconPath();
		} else {
			return "";
		}
	}

	public String getReserved_01() {
		return reserved_01;
	}

	public void setReserved_01(String reserved_01) {
		this.reserved_01 = reserved_01;
	}

	public String getReserved_02() {
		return reserved_02;
	}

	public void setReserved_02(String reserved_02) {
		this.reserved_02 = reserved_02;
	}

	public boolean isReserved_03() {
		return reserved_03;
	}

	public void setReserved_03(boolean reserved_03) {
		this.reserved_03 = reserved_03;
	}

	public int getReserved_04() {
		return reserved_04;
	}

	public void setReserved_04(int reserved_04) {
		this.reserved_04 = reserved_04;
	}

	public boolean hasTracks() {
		if (playListTracks != null && playListTracks.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns an empty list, never null, when no tracks are loaded.
	 */
	public List<String> getTrackIds() {
		List<String> trackIds = new ArrayList<String>();
		if (playListTracks != null) {
			// Sorting mutates the shared playListTracks list itself, so the order seen through
			// getPlayListTracks and getPlayListIconPath changes as well.
			Collections.sort(playListTracks);
			for (PlayListTrack plt : playListTracks) {
				trackIds.add(plt.getTrackId());
			}
		}
		return trackIds;
	}

	/**
	 * Performs the same test as hasTracks but also accepts a null play list, returning false for
	 * it.
	 */
	public static boolean hasTrack(PlayList pl) {
		return pl != null && pl.getPlayListTracks() != null
				&& pl.getPlayListTracks().size() > 0;
	}
}
