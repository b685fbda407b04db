/*
 * Lists a playlist's tracks in two modes. In normal mode each row shows a play button; in edit
 * mode it shows delete and sort handles instead. delItem removes a track and records it in a
 * deleted list, and drop moves a track between positions; each sets a flag readable through
 * isDeleted or isDroped. Entering edit mode or loading new data clears the deleted list and both
 * flags, while leaving edit mode keeps them.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.player.TusPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayListTrackManagerAdapter extends TusBaseAdapter<Track> {

    public final static int NONE_MODE = 1; //正常播放
    public final static int EDIT_MODE = 2; //编辑模式

    private boolean deleted;
    private boolean droped;
    private int mShowMode = NONE_MODE;
    private List<Track> deletedList = new ArrayList<Track>();
    /**
     * Passed with each track id to TusPlayer to pick the play icon; it stays 0 until setPlayListId
     * is called.
     */
    int mPlayListId;

    public PlayListTrackManagerAdapter(Context context, int showMode) {
        super(context);
        this.mShowMode = showMode;

    }


    public void changeModeToEdit() {
        mShowMode = EDIT_MODE;
        notifyDataSetChanged();
        deletedList.clear();

        droped = false;
        deleted = false;

    }

    public void changeModeToNone() {
        mShowMode = NONE_MODE;
        notifyDataSetChanged();
    }

    public void setPlayListId(int playListId) {
        mPlayListId = playListId;
    }

    @Override
    protected View newView() {
        return getLayoutInflater().inflate(R.layout.play_list_manager_track_item, null);
    }

    @Override
    protected void dataFillView(View conView, final Track data) {

        final ImageView play = ViewHolder.get(conView, R.id.pl_track_play_iv);
        final ImageView del = ViewHolder.get(conView, R.id.pl_track_del_iv);
        TextView name = ViewHolder.get(conView, R.id.pl_track_name);
        ImageView sort = ViewHolder.get(conView, R.id.pl_track_sort_iv);
        name.setText(data.getName());

        // Any mode other than NONE_MODE is drawn as edit mode.
        if (mShowMode == NONE_MODE) {
            del.setVisibility(View.GONE);
            sort.setVisibility(View.GONE);

            play.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.VISIBLE);
            sort.setVisibility(View.VISIBLE);

            play.setVisibility(View.GONE);
        }

        // Rebound on every fill so a recycled row reports its current track, together with the
        // play view's id, to the listener.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemViewClickListener() != null) {
                    getOnItemViewClickListener().onItemViewClick(play.getId(), data);
                }

            }
        });

        if (TusPlayer.playListtrackIsPlaying(mPlayListId, data.get_id())) {
            play.setImageResource(R.drawable.playlist_playbutton_p);
        } else {
            play.setImageResource(R.drawable.play_list_play_btn_selector);
        }
    }

    public boolean isDroped() {
        return droped;
    }

    public void setDroped(boolean droped) {
        this.droped = droped;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Removes the first entry equal to itemData. The object must be a Track for the cast that
     * records it.
     */
    public void delItem(Object itemData) {
        setDeleted(true);
        getData().remove(itemData);
        deletedList.add((Track) itemData);
        notifyDataSetChanged();
    }

    /**
     * Moves an item by removing it and then reinserting it. With [A,B,C,D], drop(0,2) removes A to
     * give [B,C,D], then inserts A at index 2 to give [B,C,A,D]. Equal indices change nothing and
     * leave the flag unset.
     */
    public void drop(int from, int to) {
        if (from != to) {
            Track item = getData().get(from);//得到要拖放的项
            getData().remove(item);//删除那个选项
            getData().add(to, item);//在数组中插入一个项
            notifyDataSetChanged();//通知界面更新数据
            setDroped(true);
        }

    }

    @Override
    public void updateData(List<Track> data) {
        super.updateData(data);
        deletedList.clear();

        droped = false;
        deleted = false;
    }

    /**
     * Returns the adapter's own list, not a copy, so later deletes and resets show up in it.
     */
    public List<Track> getDeletedList() {
        return deletedList;
    }

    public void setDeletedList(List<Track> deletedList) {
        this.deletedList = deletedList;
    }
}
