/*
 * Shows Track names in favorite_item rows through TusBaseAdapter's newView and dataFillView hooks.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.Track;

public class FavoriteTrackAdapter extends TusBaseAdapter<Track> {
    /**
     * Starts false and is read through isEditMode.
     */
    boolean editMode = false;
    public FavoriteTrackAdapter(Context context) {
        super(context);
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected View newView() {
        return getLayoutInflater().inflate(R.layout.favorite_item,null);
    }

    @Override
    protected void dataFillView(View conView, Track data) {
        TextView name = ViewHolder.get(conView, R.id.favorite_track_name);
        name.setText(data.getName());
    }
}
