/*
 * Shows downloaded tracks as rows with an image and a name, using TusBaseAdapter's newView and
 * dataFillView hooks.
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

public class MyLibDownLoadedTrackAdapter extends TusBaseAdapter<Track> {
    public MyLibDownLoadedTrackAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView() {
        return getLayoutInflater().inflate(R.layout.my_lib_downloaded_track_item,null);
    }

    @Override
    protected void dataFillView(View conView, Track data) {
        ImageView imageView = ViewHolder.get(conView, R.id.my_lib_dld_item_track_iv);
        TextView textView = ViewHolder.get(conView, R.id.my_lib_dld_item_track_tv);

        // Universal Image Loader loads the image from the track's path in the background, with
        // display options that ImageLoadUtil builds from the track_product_watting drawable.
        ImageLoader.getInstance().displayImage(data.getImagePath(), imageView, ImageLoadUtil.getDisplayImageOptions(R.drawable.track_product_watting));

        textView.setText(data.getName());
    }
}
