/*
 * Shows store products as rows whose badge area depends on the mode given at construction: top-ten
 * ranks, free and new marks, or a promotion label. In promotion mode each bind starts a background
 * task. That task looks up the product's promotion info through a shared cache of up to 1024
 * entries, then sets a label on the UI thread whose background depends on the title's first
 * character. Tagging the row's button with its product lets a finished task detect that the row
 * now shows another product. Loading new data empties the cache, so the info is fetched again.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.Promotion;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.PromotionMgr;
import com.lanbetra.sleep.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter extends TusBaseAdapter<Product> {

    public static final int TOP_10_MODE = 0;
    public static final int ALL_MODE = 1;
    public static final int PROMOTION_MODE = 2;

    /**
     * One of TOP_10_MODE, ALL_MODE or PROMOTION_MODE. Any other value matches no case and only
     * loads the icon.
     */
    private int mActivityMode;

    public ProductAdapter(Context context, int activityMode) {
        super(context);
        this.mActivityMode = activityMode;
    }

    @Override
    protected View newView() {
        return getLayoutInflater().inflate(R.layout.product_item, null);
    }

    @Override
    protected void dataFillView(final View conView, final Product data) {

        final TextView name = ViewHolder.get(conView, R.id.product_name);
        final ImageView icon = ViewHolder.get(conView, R.id.product_icon);
        final ImageView icon_new = ViewHolder.get(conView, R.id.product_icon_new);

        final ImageButton mode = ViewHolder.get(conView, R.id.product_mode_icon_btn);
        final Button iconBtn = ViewHolder.get(conView, R.id.product_mode_btn);
        name.setText(data.getName());
        int position = 0;
        switch (mActivityMode) {
            case TOP_10_MODE:
                iconBtn.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);
                mode.setVisibility(View.VISIBLE);

                // The rank is the index of the first equal product. Ranks 0, 1 and 2 get the
                // top-three badges, and every later row hides the badge.
                position = getData().indexOf(data);
                // Each rank case loads the icon itself and returns, so control never falls into
                // ALL_MODE and never reaches the shared icon load at the end.
                switch (position) {
                    case 0:
                        mode.setBackgroundResource(R.drawable.store_icon_top1);
                        ImageLoader.getInstance().displayImage(
                                data.getIconPath(),
                                icon,
                                ImageLoadUtil
                                        .getDisplayImageOptions(R.drawable.track_product_watting));

                        return;

                    case 1:
                        mode.setBackgroundResource(R.drawable.store_icon_top2);
                        ImageLoader.getInstance().displayImage(
                                data.getIconPath(),
                                icon,
                                ImageLoadUtil
                                        .getDisplayImageOptions(R.drawable.track_product_watting));

                        return;
                    case 2:
                        mode.setBackgroundResource(R.drawable.store_icon_top3);
                        ImageLoader.getInstance().displayImage(
                                data.getIconPath(),
                                icon,
                                ImageLoadUtil
                                        .getDisplayImageOptions(R.drawable.track_product_watting));

                        return;
                    default:
                        mode.setVisibility(View.INVISIBLE);
                        ImageLoader.getInstance().displayImage(
                                data.getIconPath(),
                                icon,
                                ImageLoadUtil
                                        .getDisplayImageOptions(R.drawable.track_product_watting));
                        return;
                }

            case ALL_MODE:
                iconBtn.setVisibility(View.INVISIBLE);
                boolean isFree = false;
                // A product counts as free when its id equals any of the first three
                // INIT_PRODUCT_ID entries.
                if (ConsCommon.INIT_PRODUCT_ID[0].equals(data.get_id())) {
                    isFree = true;
                } else if (ConsCommon.INIT_PRODUCT_ID[1].equals(data.get_id())) {
                    isFree = true;
                } else if (ConsCommon.INIT_PRODUCT_ID[2].equals(data.get_id())) {
                    isFree = true;
                }
                if (isFree) {
                    mode.setVisibility(View.VISIBLE);
                    mode.setBackgroundResource(R.drawable.free);
                } else {
                    mode.setVisibility(View.INVISIBLE);
                }
                // The new mark is set only in this mode; other modes leave it as the inflated or
                // recycled row had it.
                if (data.isNew()) { //展示new
                    icon_new.setVisibility(View.VISIBLE);
                } else {
                    icon_new.setVisibility(View.GONE);
                }


                break;

            case PROMOTION_MODE:

                // A fresh task per bind carries the row's views and product to the background
                // thread and back.
                ModeIconRefreshTask promotionTask = new ModeIconRefreshTask();
                promotionTask.setActivityMode(PROMOTION_MODE);

                promotionTask.setIcon(mode);
                promotionTask.setProduct(data);

                promotionTask.setIcon_btn(iconBtn);
                // The row's button remembers the product it shows now, so a late task for a
                // recycled row changes nothing.
                iconBtn.setTag(data);
                // Runs the lookup off the UI thread; the icon below loads at once without waiting
                // for it.
                new ModeIconRefresher().execute(promotionTask);


                break;
        }
        // Reached by ALL_MODE and PROMOTION_MODE; top-ten rows have already returned after loading
        // their own icon.
        ImageLoader.getInstance().displayImage(data.getIconPath(), icon,
                ImageLoadUtil.getDisplayImageOptions(R.drawable.track_product_watting));

    }


    @Override
    public void updateData(List<Product> data) {
        super.updateData(data);
        // Drops the cached promotion info so rows of the new data fetch it again.
        ModeIconRefresher.clear();

    }

    private static class ModeIconRefresher extends AsyncTask<ModeIconRefreshTask, Void, ModeIconRefreshTask> {

        /**
         * Shared by all rows and tasks. LruCache counts each entry as one, so it holds up to 1024
         * products, keyed by Product's equals and hashCode.
         */
        public static final LruCache<Product, ModelReturn> MODE_ICON_CACHE = new LruCache<>(1024);

        @Override
        protected ModeIconRefreshTask doInBackground(ModeIconRefreshTask... params) {

            // Only the first task is used; the adapter always passes exactly one.
            ModeIconRefreshTask task = params[0];
            Product product = task.product;
            if (task.getActivityMode() == ProductAdapter.PROMOTION_MODE) {
                // On a hit the stored result is reused and no request is made. On a miss the
                // fetched result is stored for later binds.
                if (MODE_ICON_CACHE.get(product) != null) {
                    task.setModelReturn(MODE_ICON_CACHE.get(product));
                } else {
                    ModelReturn modelReturn = PromotionMgr.getInstance().getPromotionInfo(product.get_id());
                    task.setModelReturn(modelReturn);
                    put(product, modelReturn);
                }
            }

            return task;
        }

        @Override
        protected void onPostExecute(ModeIconRefreshTask result) {
            super.onPostExecute(result);
            // Reference check against the tag set at bind time. If the row was rebound to another
            // product in the meantime, this result is stale and nothing changes.
            if (result.getIcon_btn().getTag() != result.getProduct()) {
                return;
            }

            // With no info, both badge views are hidden, so the row shows no badge.
            if (result.getModelReturn() == null || result.getModelReturn().getResult() == null) {
                LogUtil.e("ProductAdapter", "=== 无法获取 产品额外信息，列表右边图片无法显示 ===");
                result.getIcon().setVisibility(View.INVISIBLE);
                result.getIcon_btn().setVisibility(View.INVISIBLE);
            } else {
                // With info, the image badge gives way to the text button.
                result.getIcon().setVisibility(View.INVISIBLE);
                result.getIcon_btn().setVisibility(View.VISIBLE);

                ModelReturn modelReturn = result.getModelReturn();
                if (result.getActivityMode() == ProductAdapter.PROMOTION_MODE) {

                    Promotion promotion = (Promotion) modelReturn.getResult();
                    String title = promotion.getTitle();
                    int backRes = R.drawable.store_discount_bg3;
                    // The text is always white, whatever background is chosen.
                    int textColor = MyApp.getInstance().getResources().getColor(android.R.color.white);
                    // The background follows the title's first character: 5 gives bg1, 4 or 3
                    // gives bg2, and 2, 1 or anything else keeps bg3. For example, a title
                    // starting with 4 gets bg2.
                    if (title.startsWith("5")) {
                        backRes = R.drawable.store_discount_bg1;
                    } else if (title.startsWith("4")) {
                        backRes = R.drawable.store_discount_bg2;
                    } else if (title.startsWith("3")) {
                        backRes = R.drawable.store_discount_bg2;
                    } else if (title.startsWith("2")) {
                        backRes = R.drawable.store_discount_bg3;
                    } else if (title.startsWith("1")) {
                        backRes = R.drawable.store_discount_bg3;
                    }
                    result.getIcon_btn().setText(title);
                    result.getIcon_btn().setBackgroundResource(backRes);
                    result.getIcon_btn().setTextColor(textColor);

                }
            }

        }

        public static void clear() {
            // Locks on the class, the same lock that put uses, so clearing and storing do not
            // interleave.
            synchronized (ModeIconRefresher.class) {
                MODE_ICON_CACHE.evictAll();
            }
        }

        private void put(Product key, ModelReturn value) {
            synchronized (ModeIconRefresher.class) {
                MODE_ICON_CACHE.put(key, value);
            }
        }

    }

    /**
     * Non-static holder passed from bind to the background step and back. Views, product and mode
     * are set before execute; modelReturn is filled in doInBackground and read in onPostExecute.
     */
    private class ModeIconRefreshTask {
        ImageButton icon;
        Button icon_btn;
        Product product;
        ModelReturn modelReturn;
        int activityMode;

        public void setIcon_btn(Button icon_btn) {
            this.icon_btn = icon_btn;
        }

        public Button getIcon_btn() {
            return icon_btn;
        }

        public ImageButton getIcon() {
            return icon;
        }

        public void setIcon(ImageButton icon) {
            this.icon = icon;
        }

        public Product getProduct() {
            return product;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        public ModelReturn getModelReturn() {
            return modelReturn;
        }

        public void setModelReturn(ModelReturn modelReturn) {
            this.modelReturn = modelReturn;
        }

        public int getActivityMode() {
            return activityMode;
        }

        public void setActivityMode(int activityMode) {
            this.activityMode = activityMode;
        }
    }


}
