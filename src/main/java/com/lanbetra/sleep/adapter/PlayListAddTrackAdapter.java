/*
 * Shows tracks as rows with a name, an image and a selection mark, and keeps the chosen rows as a
 * set of positions. Toggling one row, selecting all or clearing all each redraws the list through
 * notifyDataSetChanged. getSelectedItems then maps the positions back to tracks in list order.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 *
 * @ClassName: PlayListAddTrackAdapter
 * @Description: 添加Track 到 指定PlayList
 */
public class PlayListAddTrackAdapter extends TusBaseAdapter<Track>
{

    /**
     * Positions of selected rows. An index stays here until it is toggled off or cleared, even if
     * the data list later shrinks.
     */
    HashSet<Integer> mselectItem = new HashSet<Integer>();

    public PlayListAddTrackAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected View newView()
    {
        return getLayoutInflater().inflate(R.layout.play_list_add_track_item, null);
    }

    /**
     * Left empty; rows are filled by the overload that also receives the position.
     */
    @Override
    protected void dataFillView(View conView, Track data)
    {
    }

    @Override
    protected void dataFillView(final View conView, final Track data, final int position)
    {
        super.dataFillView(conView, data, position);
        final ImageView selectIcon = ViewHolder.get(conView, R.id.play_list_eidt_item_select_iv);
        final TextView trackName = ViewHolder.get(conView, R.id.play_list_eidt_item_tv);
        final ImageView trackIcon = ViewHolder.get(conView, R.id.play_list_eidt_item_iv);

        // Set on every bind because a recycled row may still show the mark of the row it held
        // before.
        if (mselectItem.contains(position)) {
            selectIcon.setSelected(true);
        } else {
            selectIcon.setSelected(false);
        }

        trackName.setText(data.getName());
        ImageLoader.getInstance().displayImage(data.getImagePath(), trackIcon,
                ImageLoadUtil.getDisplayImageOptions(R.drawable.track_product_watting));
    }

    /**
     * Description: 点击或者取消 Item
     */
    public void setSelectItem(int position) {

        // Toggles the row: calling with 3 and then 3 again leaves the set as it was.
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

    public List<Track> getSelectedItems() {
        List<Track> selectItems = new ArrayList<>();
        // Walks the list by index, so results come in list order, not click order, and stored
        // indices past the current size are never returned.
        for (int i = 0; i < getData().size(); i++) {
            if (mselectItem.contains(i)) {
                selectItems.add(getData().get(i));
            }
        }

        return selectItems;
    }


}
