/*
 * Pages a list of TusPackage offers in a ViewPager, one item_package page each, showing a title,
 * description, image, price and buy button. instantiateItem builds a page and records it in a
 * SparseArray by position. destroyItem removes the recorded page from both the container and the
 * array. isViewFromObject compares by identity, so the object for each page is its view. Buy
 * clicks are forwarded, along with the page's package, to the listener passed in the constructor.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.util.ImageLoadUtil;
import com.lanbetra.sleep.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PackageAdapter extends PagerAdapter {

    /**
     * Holds the pages currently added to the container, keyed by position, so destroyItem can find
     * the view to remove.
     */
    private SparseArray<View> views;
    private List<TusPackage> packages;
    private Context context;
    private OnItemOptionClinkLinstener onItemOptionClinkLinstener;

    public PackageAdapter(Context context,OnItemOptionClinkLinstener linstener) {
        this.context = context;
        this.onItemOptionClinkLinstener = linstener;
        views = new SparseArray<View>();
    }

    /**
     * Only swaps the list reference; the pager picks up the new packages after
     * notifyDataSetChanged.
     */
    public void setData(List<TusPackage> tusPackages){
        packages = tusPackages;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on each refresh, so they show the packages of the last setData.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return packages != null ? packages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
        views.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(packages.get(position));
        views.put(position, view);
        container.addView(view);
        return view;
    }

    private View getView(final TusPackage tusPackage){
        View view = LayoutInflater.from(context).inflate(R.layout.item_package,null);
        TextView title = (TextView) view.findViewById(R.id.package_title);
        TextView describe = (TextView) view.findViewById(R.id.package_describe);
        ImageView img = (ImageView) view.findViewById(R.id.package_img);
        TextView price = (TextView) view.findViewById(R.id.package_price);
        TextView buy = (TextView) view.findViewById(R.id.package_buy);
        title.setText(tusPackage.getTitle());
        describe.setText(tusPackage.getDescribe());
        ImageLoader.getInstance().displayImage(tusPackage.getImg_url(), img,  ImageLoadUtil.getDisplayImageOptions(R.drawable.store_superpackage_icon));
        // The display price and the price are combined with + and the result goes through
        // StringUtil.subZeroAndDot before it is shown.
        price.setText(StringUtil.subZeroAndDot(tusPackage.getDisplay_price()+ tusPackage.getPrice()));
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case a click does nothing.
                if(onItemOptionClinkLinstener != null){
                    onItemOptionClinkLinstener.onItemOptionButtonClink(tusPackage);
                }
            }
        });
        return view;
    }

    /**
     * Callback for a page's buy button; it receives the package that page shows.
     */
    public interface OnItemOptionClinkLinstener{
        public void onItemOptionButtonClink(TusPackage tusPackage);
    }

}
