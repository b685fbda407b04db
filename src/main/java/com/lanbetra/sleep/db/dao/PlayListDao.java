/*
 * Keeps play lists and their track rows in step on top of a generic BaseDaoImpl for PlayList. Each
 * write first runs the matching base operation and touches PlayListTrack rows only when that
 * succeeds. Inserts, replaces and updates rewrite the affected lists' tracks through saveTracks,
 * and deletes remove the track rows whose play_list_id matches. Reads sort each returned list's
 * tracks in place with Collections.sort, so PlayListTrack's natural ordering decides track order.
 * Track access goes through TusDb's shared xUtils DbUtils, and failures are logged and reported as
 * false instead of thrown.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.bean.PlayList;
import com.lanbetra.sleep.bean.PlayListTrack;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlayListDao implements BaseDao<PlayList> {
    /**
     * Generic DAO that handles the PlayList rows themselves; this class only adds the track
     * handling around it.
     */
    BaseDao<PlayList> baseDao = new BaseDaoImpl<>(PlayList.class);


    @Override
    public boolean insert(PlayList t) {
        // Tracks are written only after the list row is stored, so a failed base insert leaves the
        // track table untouched and returns false.
        boolean res = baseDao.insert(t);
        if(res){
            res = saveTracks(t.get_id(), t.getPlayListTracks());
        }
        return res;
    }

    /**
     * Rewrites track rows by delete-then-save. With a non-empty list, old rows are removed for
     * each play_list_id found on the tracks themselves, so playListId only matters in the null or
     * empty case, where it names the list to clear (-1 clears the whole table). Returns false when
     * saveAll throws; a failed delete is logged inside delPlayListAllTrack instead.
     */
    private boolean saveTracks(int playListId, List<PlayListTrack> playListTracks) {
        boolean res = false;
        if(playListTracks != null && !playListTracks.isEmpty()){
            try {
                //delete first: the old tracks of each list the given tracks belong to, once a list.
                Set<Integer> deletedListIds = new HashSet<Integer>();
                // add returns false for an id already seen, so tracks carrying list ids 3, 3 and 5
                // cause exactly two deletes, one for 3 and one for 5.
                for (PlayListTrack plt : playListTracks) {
                    if (deletedListIds.add(plt.getPlayListId())) {
                        delPlayListAllTrack(plt.getPlayListId());
                    }
                }
                // Saving comes after every delete, so no new row can be removed by a later delete
                // of its own list.
                TusDb.getInstance().getXutilDbUtils().saveAll(playListTracks);
                res = true;
            } catch (Exception e) {
                FormatLog.logMethodException(e, "PlayListDao", "saveTracks");
            }
        }else{
            // No tracks given means the list should end up with none, so its existing rows are
            // removed.
            delPlayListAllTrack(playListId);
            res = true;
        }
        return res;
    }

    private boolean delPlayListAllTrack(int playListId) {
        boolean res = false;
        try {
            // -1 is the value the list-based insert and replace pass, and it means every
            // PlayListTrack row.
            if(playListId != -1){
                WhereBuilder b = WhereBuilder.b("play_list_id", "=", playListId);
                TusDb.getInstance().getXutilDbUtils().delete(PlayListTrack.class, b);
            }else{
                TusDb.getInstance().getXutilDbUtils().deleteAll(PlayListTrack.class);
            }
            res = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, "PlayListDao", "delPlayListAllTrack");
        }
        return res;
    }

    @Override
    public boolean insert(List<PlayList> ts) {
        boolean res = baseDao.insert(ts);
        if(res){
            // Tracks from all lists are gathered and saved in one saveTracks call; lists without
            // tracks add nothing, so their old rows stay unless another track carries their id.
            List<PlayListTrack> all = new ArrayList<>();
            for(PlayList pl : ts){
                if(pl.hasTracks()){
                    all.addAll(pl.getPlayListTracks());
                }
            }
            // If no list has tracks, all stays empty and the -1 makes saveTracks delete every
            // track row in the table.
            res = saveTracks(-1, all);
        }
        return res;
    }

    @Override
    public boolean replace(PlayList t) {
        boolean res = baseDao.replace(t);
        if(res){
            res = saveTracks(t.get_id(), t.getPlayListTracks());
        }
        return res;
    }

    @Override
    public boolean replace(List<PlayList> ts) {
        // Same gathering as the list insert, including the table-wide clear when no list has
        // tracks.
        boolean res = baseDao.replace(ts);
        if(res){
            List<PlayListTrack> all = new ArrayList<>();
            for(PlayList pl : ts){
                if(pl.hasTracks()){
                    all.addAll(pl.getPlayListTracks());
                }
            }
            res = saveTracks(-1, all);
        }
        return res;
    }

    @Override
    public boolean update(PlayList t) {
        // Same path as the single insert: tracks are rewritten even when only list fields changed.
        boolean res = baseDao.update(t);
        if(res){
            res = saveTracks(t.get_id(), t.getPlayListTracks());
        }
        return res;
    }

    @Override
    public boolean delete(PlayList t) {
        // Tracks are matched by the list's _id after the list row is gone; if that delete throws,
        // the method returns false although the list row is already removed.
        boolean res = baseDao.delete(t);
        if (res) {
            try {
                WhereBuilder b = WhereBuilder.b("play_list_id", "=", t.get_id());
                TusDb.getInstance().getXutilDbUtils().delete(PlayListTrack.class, b);
                res = true;
            } catch (Exception e) {
                FormatLog.logMethodException(e, "PlayListDao", "delete");
                res = false;
            }
        }
        return res;
    }

    @Override
    public boolean deleteAll() {
        // Clearing all lists also empties the whole track table.
        boolean res = baseDao.deleteAll();
        if (res) {
            try {
                TusDb.getInstance().getXutilDbUtils().deleteAll(PlayListTrack.class);
                res = true;
            } catch (Exception e) {
                FormatLog.logMethodException(e, "PlayListDao", "deleteAll");
                res = false;
            }
        }
        return res;
    }

    @Override
    public boolean deleteById(Object id) {
        // id goes unchanged into the play_list_id condition, so it has to be a value that column
        // can be compared with.
        boolean res = baseDao.deleteById(id);
        if (res) {
            try {
                WhereBuilder b = WhereBuilder.b("play_list_id", "=", id);
                TusDb.getInstance().getXutilDbUtils().delete(PlayListTrack.class, b);
                res = true;
            } catch (Exception e) {
                FormatLog.logMethodException(e, "PlayListDao", "deleteById");
                res = false;
            }
        }
        return res;
    }

    /**
     * 删除列表的同时删除子项tracks
     *
     * @param ids ids
     */
    public boolean deleteByIds(List<Integer> ids) {
        // Deletes go straight to DbUtils instead of baseDao; lists are removed first, then their
        // tracks, and a throw between the two returns false with the list rows already gone.
        boolean res = false;
        try {
            WhereBuilder sBuilder = WhereBuilder.b("_id", "in", ids);
            TusDb.getInstance().getXutilDbUtils().delete(PlayList.class, sBuilder);

            WhereBuilder dBuilder = WhereBuilder.b("play_list_id", "in", ids);
            TusDb.getInstance().getXutilDbUtils().delete(PlayListTrack.class, dBuilder);
            res = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, "PlayListDao", "deleteByIds");
        }
        return res;
    }

    @Override
    public PlayList queryById(Object id) {
        // Tracks are sorted in place on the returned object; a null result or one without tracks
        // comes back untouched.
        PlayList pl = baseDao.queryById(id);
        if(PlayList.hasTrack(pl)){//排序
            Collections.sort(pl.getPlayListTracks());
        }
        return pl;
    }

    @Override
    public List<PlayList> queryList() {
        List<PlayList> pls = baseDao.queryList();
        // Null or empty results are returned as they came; otherwise each list's tracks are sorted
        // in place.
        if(pls != null && !pls.isEmpty()){
            for(PlayList p : pls){
                if(PlayList.hasTrack(p)){//排序
                    Collections.sort(p.getPlayListTracks());
                }
            }
        }else{
            return pls;
        }
        return pls;
    }

    @Override
    public List<PlayList> queryList(String orderKey, boolean isDesc) {
        // Same in-place track sorting as queryList(), applied after the base ordering by orderKey.
        List<PlayList> pls = baseDao.queryList(orderKey, isDesc);
        if(pls != null && !pls.isEmpty()){
            for(PlayList p : pls){
                if(PlayList.hasTrack(p)){//排序
                    Collections.sort(p.getPlayListTracks());
                }
            }
        }else{
            return pls;
        }
        return pls;
    }

    @Override
    public List<PlayList> queryList(String orderKey, boolean isDesc, int pageIndex, int pageSize) {
        // Same track sorting, applied only to the rows of the requested page.
        List<PlayList> pls = baseDao.queryList(orderKey, isDesc, pageIndex, pageSize);
        if(pls != null && !pls.isEmpty()){
            for(PlayList p : pls){
                if(PlayList.hasTrack(p)){//排序
                    Collections.sort(p.getPlayListTracks());
                }
            }
        }else{
            return pls;
        }
        return pls;
    }

    //-----------------------PlayListTracks-----------------------

    public boolean isInAnyPlayList(String track_id){//是否已经在列表中
        boolean res = false;
        try {
            // Searches track rows of every list by track_id; true if at least one row exists,
            // false for none and also when the query throws.
            Selector trackSelector = Selector.from(PlayListTrack.class);
            trackSelector.where("track_id", "=", track_id);
            List<PlayListTrack> pls = TusDb.getInstance().getXutilDbUtils().findAll(trackSelector);
            if(pls != null && !pls.isEmpty()){
                res = true;
            }
        } catch (Exception e) {
            FormatLog.logMethodException(e,"PLAY LIST DAO ", "isInAnyPlayList");
        }
        return res;
    }

    public boolean deleteTracks(List<String> track_ids){ //检索并且删除
        boolean res = false;
        try {
            // Removes the given tracks from every play list at once; the list rows themselves are
            // left as they are.
            WhereBuilder b = WhereBuilder.b("track_id", "in", track_ids);
            TusDb.getInstance().getXutilDbUtils().delete(PlayListTrack.class, b);
            LogUtil.d("PlayListDao", "=== 播放列表删除若干曲目成功 ===");
            res = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e,"PLAY LIST DAO", "deleteTracks");
        }
        return res;
    }
}
