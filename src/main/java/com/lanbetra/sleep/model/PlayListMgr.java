/*
 * Serves the user's play lists, which are stored through PlayListDao, and filters their tracks by
 * current authorization. A list keeps its tracks both as an id list and as PlayListTrack rows that
 * carry a queue position, and adding or removing rewrites the rows and saves the whole list with
 * replace. Reads check each track with AuthorizeMgr, so a track whose grant has lapsed drops out
 * of what callers see without being deleted from the list. One instance is shared through
 * getInstance, though most methods open their own PlayListDao.
 */
package com.lanbetra.sleep.model;

import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.PlayList;
import com.lanbetra.sleep.bean.PlayListTrack;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.db.dao.PlayListDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.event.PlayListChangeEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.player.TusPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 用于提供播放列表
 * 
 */

public class PlayListMgr {

	public static final String TAG = "PlayListMgr";
	private PlayListDao mPlayListDao;

	public static PlayListMgr mInstance;

	public synchronized static PlayListMgr getInstance() {
		if (mInstance == null) {
			mInstance = new PlayListMgr();
		}
		return mInstance;
	}

	private PlayListMgr() {
		mPlayListDao = new PlayListDao();
	}

	public ModelReturn getPlayLists() {
		ModelReturn modelReturn = new ModelReturn();
		PlayListDao playListDao = new PlayListDao();
		List<PlayList> playLists = playListDao.queryList();

		modelReturn.setResult(playLists);
		return modelReturn;
	}

	/**
	 * playListId must name a stored list. The result is null when the list has no track ids.
	 * Otherwise it is an array of only the ids that AuthorizeMgr reports as authorized, and an id
	 * whose check fails or has no result is dropped.
	 */
	public ModelReturn getPlayListTrackIds(int playListId) {
		ModelReturn modelReturn = new ModelReturn();
		PlayListDao playListDao = new PlayListDao();
		PlayList playList = playListDao.queryById(playListId);

		List<String> ids = playList.getTrackIds();
		List<String> subIds = new ArrayList<>();

		if (ids == null || ids.isEmpty()) {
			modelReturn.setResult(null);
		} else {
			for (String id : ids) {
				ModelReturn getRm = AuthorizeMgr.getInstance().trackIsAutorized(id, false);
				if (getRm != null && getRm.isSuccess() && getRm.getResult()!=null) {
					boolean result=(boolean) getRm.getResult();
					if(result){
						subIds.add(id);
					}
				}
			}
			modelReturn.setResult(subIds.toArray(new String[0]));
		}
		return modelReturn;
	}

	/**
	 * 创建播放列表
	 * 
	 */
	public ModelReturn createPlayList(String name, List<String> trackIds) {
		ModelReturn modelReturn = new ModelReturn();
		// The name and a start index of 0 are the only fields set before insert; the tracks are
		// added once the list has its id.
		PlayList playList = new PlayList();
		playList.setCurretnPlayIndex(0);
		playList.setName(name);

		PlayListDao playListDao = new PlayListDao();
		// addTrack receives the id that playList carries after the insert. A non-null addTrack
		// result other than true turns the call into an error, even though the list row stays
		// stored.
		if (!playListDao.insert(playList)) {
			modelReturn.setToDefaultError();
		} else if (trackIds != null && !trackIds.isEmpty()
				&& !Boolean.TRUE.equals(addTrack(playList.get_id(), trackIds.toArray(new String[0])).getResult())) {
			modelReturn.setToDefaultError();
		}
		return modelReturn;
	}

	/**
	 * The list must exist. Only its name changes, and the row is updated in place.
	 */
	public ModelReturn reNamePlayList(int playListId, String name) {
		ModelReturn modelReturn = new ModelReturn();

		PlayList playList = mPlayListDao.queryById(playListId);
		playList.setName(name);
		boolean result = mPlayListDao.update(playList);
		if (result == false) {
			modelReturn.setToDefaultError();
		}
		return modelReturn;
	}

	/**
	 * A null id array is an error, and so is a list that has no tracks.
	 */
	public ModelReturn removeTrack(int playListId, String... trackIds) {
		ModelReturn modelReturn = new ModelReturn();
		if (trackIds == null) {
			modelReturn.setToDefaultError();
		} else {
			PlayListDao playListDao = new PlayListDao();
			PlayList playList = playListDao.queryById(playListId);

			List<String> rawTrackIds = playList.getTrackIds();

			if (rawTrackIds == null || rawTrackIds.isEmpty()) {
				modelReturn.setToDefaultError();
				return modelReturn;
			}
			// Drops the list's own tracks with any given id (every occurrence). The list is written
			// back only if something was removed; otherwise the result is an error.
			boolean removed = playList.getPlayListTracks().removeIf(t -> Arrays.asList(trackIds).contains(t.getTrackId()));
			if (removed) {
				LogUtil.d(TAG, "=== 删除列表中的曲目成功 ===");
				playListDao.replace(playList);
			} else {
				modelReturn.setToDefaultError();
			}
		}

		return modelReturn;
	}

	/**
	 * Appends every given id to the list's ids, duplicates included, then rebuilds all
	 * PlayListTrack rows from the tracks found for the full id list. Each row's queue position is
	 * the first index of its id, so ids [a, b] plus c give a at 0, b at 1 and c at 2. An id with
	 * no track gets no row. TusPlayer is told about the added ids only after replace succeeds, and
	 * the result is that outcome.
	 */
	public ModelReturn addTrack(int playListId, String... trackIds) {
		ModelReturn modelReturn = new ModelReturn();
		if(trackIds == null){
			modelReturn.setToDefaultError();
		}else{
			PlayListDao playListDao = new PlayListDao();
			PlayList playList = playListDao.queryById(playListId);
			
			List<String> ids = playList.getTrackIds();
			List<String> addIds = new ArrayList<>();
			for(String trackId:trackIds){
				ids.add(trackId);
				addIds.add(trackId);
			}
			if(addIds.size()>0){
				ModelReturn mr=ProductAndTrackMgr.getInstance().getTrackByIds(ids);
				List<Track> addTracks=mr.getResult();
				List<PlayListTrack> newPlayListTracks=new ArrayList<PlayListTrack>();
				for(int i=0;i<addTracks.size();i++){
					PlayListTrack playListTrack=new PlayListTrack();
					playListTrack.setPlayListId(playList.get_id());
					playListTrack.setQueuePos(ids.indexOf(addTracks.get(i).get_id()));
					playListTrack.setTrackIconPath(addTracks.get(i).getImagePath());
					playListTrack.setTrackId(addTracks.get(i).get_id());
					newPlayListTracks.add(playListTrack);
				}
				playList.setPlayListTracks(newPlayListTracks);
				boolean result = playListDao.replace(playList);
				if(result){
					TusPlayer.addTracksToPlayList(playListId, addIds);
				}
				modelReturn.setResult(result);
			}
			
		}
		
		return modelReturn;
	}

	/**
	 * Deletes all given lists in one DAO call and posts PlayListChangeEvent whatever the outcome,
	 * so listeners are notified even when the delete fails.
	 */
	public ModelReturn deletePlayList(PlayList... lists) {
		ModelReturn modelReturn = new ModelReturn();
		List<Integer> ids = new ArrayList<>();
		for (PlayList item : lists) {
			ids.add(item.get_id());
		}
		PlayListDao playListDao = new PlayListDao();
		boolean result = playListDao.deleteByIds(ids);
		modelReturn.setResult(result);

		// 通知列表改变
		EventBus.getDefault().post(new PlayListChangeEvent());
		return modelReturn;
	}

	/**
	 * 获取播放列表中的音频轨道
	 * @param playList
	 * @return
	 */
	public ModelReturn getPlayListTracks(PlayList playList){
		ModelReturn modelReturn = new ModelReturn();
		List<String> trackIds = playList.getTrackIds();
		TrackDao trackDao= new TrackDao();
		List<Track> tracks = trackDao.queryByIds(trackIds);
		if(tracks == null){
			modelReturn.setToDefaultError();
		}else{
			// Each track's sort value is set to its index in the list's id order before sorting,
			// so ids [x, y] give x 0 and y 1.
			for(Track track:tracks){
				track.setSort(trackIds.indexOf(track.get_id()));
			}
			Collections.sort(tracks);
		
			List<Track> finalTracks=new ArrayList<Track>();
			for (Track track:tracks) {
				// A track is kept only when its authorization check passes ModelReturnCheck and is
				// true and its download info is in state 5. A track whose check fails is dropped
				// without a log, and the others that fail are logged.
				ModelReturn getMr=AuthorizeMgr.getInstance().trackIsAutorized(track.get_id(), false);
				if(ModelReturn.ModelReturnCheck(getMr)){
					DownLoadInfo downLoadInfo = track.getDownLoadInfo();
					boolean authorized=(boolean) getMr.getResult();
					if (!authorized || downLoadInfo == null || downLoadInfo.getState() != 5) {
						LogUtil.e(TAG, "=== 曲目:"+track.get_id()+" ,授权变化，不再加入PlayList");
					} else {
						finalTracks.add(track);
					}
				}
			}
			modelReturn.setResult(finalTracks);
		}
		return modelReturn;
	}

	/**
	 * Writes the whole list through replace and returns the boolean outcome.
	 */
	public ModelReturn savePlayListToDb(PlayList mPlayList) {
		ModelReturn modelReturn = new ModelReturn();
		PlayListDao playListDao=new PlayListDao();
		boolean result=playListDao.replace(mPlayList);
		modelReturn.setResult(result);
		return modelReturn;
	}

	public PlayList getPlayListByid(int playListId) {
		PlayListDao playListDao=new PlayListDao();
		return playListDao.queryById(playListId);
	}
	
	public ModelReturn isInAnyPlayList(String trackId) {
		ModelReturn modelReturn = new ModelReturn();
		boolean result=new PlayListDao().isInAnyPlayList(trackId);
		modelReturn.setResult(result);
		return modelReturn;
	}
	
	/**
	 * Removes the given track ids through the DAO's deleteTracks and wraps its boolean outcome.
	 */
	public ModelReturn deleteTracks(List<String> ids) {
		ModelReturn modelReturn = new ModelReturn();
		boolean result=new PlayListDao().deleteTracks(ids);
		modelReturn.setResult(result);
		return modelReturn;
	}
}
