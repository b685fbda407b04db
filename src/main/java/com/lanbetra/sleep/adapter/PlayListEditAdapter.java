/*
 * Shows playlists as rows with a name, an icon and a selection mark, and holds the selected rows
 * as a set of positions. Tapping a row's mark toggles that position and redraws the list. An icon
 * with no path gets a fixed empty-playlist drawable as its background, so it never goes through
 * the image loader. Select-all, clear-all and getSelectedItems work by index, and getSelectedItems
 * returns the chosen playlists in list order.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.PlayList;
import com.lanbetra.sleep.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PlayListEditAdapter extends TusBaseAdapter<PlayList>
{

    HashSet<Integer> mselectItem = new HashSet<Integer>();

    public PlayListEditAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected View newView()
    {
        // Reuses the track row layout; the view ids read below come from it.
        return getLayoutInflater().inflate(R.layout.play_list_add_track_item, null);
    }

    @Override
    protected void dataFillView(View conView, PlayList data)
    {
    }

    @Override
    protected void dataFillView(View conView, final PlayList data, final int position)
    {
        super.dataFillView(conView, data, position);
        ImageView selectIv = ViewHolder.get(conView, R.id.play_list_eidt_item_select_iv);
        ImageView playListIcon = ViewHolder.get(conView, R.id.play_list_eidt_item_iv);
        TextView nameTv = ViewHolder.get(conView, R.id.play_list_eidt_item_tv);

        if (mselectItem.contains(position)) {
            selectIv.setSelected(true);
        } else {
            selectIv.setSelected(false);
        }

        // A new listener replaces the old one on each bind, so a recycled row toggles its current
        // position, not the position it was first built for.
        selectIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setSelectItem(position);
            }
        });


        // TextUtils.isEmpty is true for both null and empty paths. Either way the empty-playlist
        // drawable is set as the background instead.
        if (TextUtils.isEmpty(data.getPlayListIconPath())) {
            playListIcon.setBackgroundResource(R.drawable.playlist_empty);
        } else {
            ImageLoader.getInstance().displayImage(data.getPlayListIconPath(),
                    playListIcon, ImageLoadUtil.getDisplayImageOptions(R.drawable.playlist_empty));
        }

        nameTv.setText(data.getName());

    }


    /**
     * Description: 点击或者取消 Item
     */
    public void setSelectItem(int position) {

        // Tapping the same mark twice adds and then removes the position, leaving the set
        // unchanged.
        if (mselectItem.contains(position)) {
            mselectItem.remove(position);
        } else {
            mselectItem.add(position);
        }

        notifyDataSetChanged();
    }

    public void setSelectAll() {
        for (int i = 0; i < getData().size(); i++) {
            mselectItem.add(i);
        }

        notifyDataSetChanged();
    }

    public void setUnSelectAll() {
        mselectItem.clear();
        notifyDataSetChanged();
    }

    public List<PlayList> getSelectedItems() {
        List<PlayList> selectItems = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (mselectItem.contains(i)) {
                selectItems.add(getData().get(i));
            }
        }

        return selectItems;
    }
}
