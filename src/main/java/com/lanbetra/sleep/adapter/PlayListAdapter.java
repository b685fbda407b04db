/*
 * Shows play lists as rows with an icon, a name, and optional play, delete and rename buttons, on
 * top of TusBaseAdapter. The constructor fixes whether the play button appears. The show mode,
 * NONE or EDIT, decides whether delete and rename are visible and clickable, and setShowMode
 * switches the mode and redraws. Play clicks go to the base adapter's item-view listener with the
 * play view's id and the play list; delete removes the list from PlayListMgr and TusPlayer; rename
 * opens a dialog.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.PlayList;
import com.lanbetra.sleep.model.PlayListMgr;
import com.lanbetra.sleep.player.TusPlayer;
import com.lanbetra.sleep.util.DialogUtil;
import com.lanbetra.sleep.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlayListAdapter extends TusBaseAdapter<PlayList> {

    /**
     * 是否要显示PlayIcon
     */
    boolean mShowPlayIcon;

    Show_mode mShow_mode;


    public PlayListAdapter(Context context,boolean showPlayIcon,Show_mode show_mode) {
        super(context);
        mShowPlayIcon = showPlayIcon;
        setNewView(true);
        mShow_mode = show_mode;
    }

    public Show_mode getShow_mode() {
        return mShow_mode;
    }



    @Override
    protected View newView() {
        return getLayoutInflater().inflate(R.layout.lib_main_play_list_item,null);
    }

    @Override
    protected void dataFillView(View conView, final PlayList data) {
        final ImageView play = ViewHolder.get(conView, R.id.lib_main_play_list_item_play_iv);
        final ImageView del = ViewHolder.get(conView, R.id.lib_main_play_list_item_del_iv);
        final ImageView edit = ViewHolder.get(conView, R.id.lib_main_play_list_item_edit_iv);
        if(!mShowPlayIcon){
            play.setVisibility(View.GONE);
        }else{
            play.setVisibility(View.VISIBLE);
            // Listeners are set on every bind, so a reused row acts on the play list it now shows.
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getOnItemViewClickListener() != null){
                        // The listener is looked up at click time, so a listener set after binding
                        // still receives clicks.
                        getOnItemViewClickListener().onItemViewClick(play.getId(),data);
                    }
                }
            });
        }

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the list from the manager, then from the player by its id, then redraws.
                PlayListMgr.getInstance().deletePlayList(data);
                TusPlayer.deletePlayList(data.get_id());
                notifyDataSetChanged();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showRenamePlayListDialog(getContext(),data.get_id());
            }
        });

        // setOnClickListener above makes these views clickable, so the clickable state is set
        // after it to take effect. INVISIBLE keeps the buttons' space, so the row layout stays the
        // same in both modes.
        if (mShow_mode == Show_mode.NONE) {
            del.setVisibility(View.INVISIBLE);
            del.setClickable(false);
            edit.setVisibility(View.INVISIBLE);
            edit.setClickable(false);
        } else {
            del.setVisibility(View.VISIBLE);
            del.setClickable(true);
            edit.setVisibility(View.VISIBLE);
            edit.setClickable(true);
        }

        ImageView icon = ViewHolder.get(conView, R.id.lib_main_play_list_item_iv);
        TextView textView = ViewHolder.get(conView, R.id.lib_main_play_list_item_tv);
         // Without an icon path, the empty drawable is set as the background instead of loading an
         // image.
         if (!TextUtils.isEmpty(data.getPlayListIconPath())) {
            ImageLoader.getInstance().displayImage(data.getPlayListIconPath(), icon, ImageLoadUtil.getDisplayImageOptions(R.drawable.playlist_empty));
        } else {
            icon.setBackgroundResource(R.drawable.playlist_empty);
        }
        textView.setText(data.getName());

    }


    /**
     * NONE hides the delete and rename buttons; EDIT shows them.
     */
    public enum Show_mode{
        NONE,EDIT

    }

    /**
     * 设置Item展示模式
     * @param mode
     */
    public void setShowMode(Show_mode mode){
        mShow_mode = mode;
        notifyDataSetChanged();
    }


}
