/*
 * Lists recommended products, filling each row with the product's name and an icon that Universal
 * Image Loader fetches from the icon path, showing a waiting drawable until it loads.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecommandApdater  extends  TusBaseAdapter<Product> {

	public RecommandApdater(Context context) {
		super(context);
	}

	@Override
	protected View newView() {
		return getLayoutInflater().inflate(R.layout.recomand_product_item, null);
	}

	@Override
	protected void dataFillView(View conView, Product data) {
    	TextView name = ViewHolder.get(conView, R.id.product_name);
    	ImageView icon = ViewHolder.get(conView, R.id.product_icon);
		name.setText(data.getName());
		// The display options come from ImageLoadUtil and use the waiting drawable as the
		// placeholder image.
		ImageLoader.getInstance().displayImage(data.getIconPath(), icon, ImageLoadUtil.getDisplayImageOptions(R.drawable.track_product_watting));
	}
}
