/*
 * Works as a drop-down picker of ProductCategory items. A centered title and a right-hand arrow
 * form the clickable bar, and a PopupWindow below it lists the categories through
 * SpinnerDataAdapter. A tap on the bar opens the popup only when the adapter holds at least one
 * item. Picking a row notifies the listener, shows the chosen name as the title and closes the
 * popup. The arrow turns to 180 degrees while the popup is open and returns to 0 on every
 * dismissal.
 */
package com.lanbetra.sleep.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.adapter.TusBaseAdapter;
import com.lanbetra.sleep.adapter.ViewHolder;
import com.lanbetra.sleep.bean.ProductCategory;
import com.lanbetra.sleep.util.DisplayUtil;

import java.util.List;

public class TusSpinner extends RelativeLayout {

    public static final String TAG = "TusSpinner";

    private boolean isPopViewShowing;
    private PopupWindow mPopupWindow;
    private RotateImageView mArrowIv;
    private TextView mTitleTv;
    private ListView mContentLv;
    private SpinnerDataAdapter mAdapter;

    public TusSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Hands the list to the adapter created in init; the bar's click check reads the adapter's
     * data, so a null or empty list keeps the popup closed.
     */
    public void updateSpinnerData(List<ProductCategory> data) {
        mAdapter.updateData(data);
    }

    private void init() {
        //set title text view
        mTitleTv = new TextView(getContext());
        mTitleTv.setTextColor(getContext().getResources().getColor(android.R.color.white));
        // The size is taken in raw pixels from the dimension resource, not in sp.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.TEXT_DIMEN_32PX));
        mTitleTv.setSingleLine();

        //set icon
        mArrowIv = new RotateImageView(getContext());
        mArrowIv.setImageResource(R.drawable.arrow_open);


        RelativeLayout.LayoutParams params_Tv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_Tv.addRule(CENTER_IN_PARENT, TRUE);

        addView(mTitleTv, params_Tv);

        RelativeLayout.LayoutParams params_Iv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_Iv.addRule(ALIGN_PARENT_RIGHT, TRUE);
        params_Iv.addRule(CENTER_VERTICAL, TRUE);
        // The arrow is pinned to the right edge and centered vertically, with dip2px(8) on its
        // left and dip2px(20) on its right.
        params_Iv.leftMargin = DisplayUtil.dip2px(getContext(), 8);
        params_Iv.rightMargin = DisplayUtil.dip2px(getContext(), 20);
        addView(mArrowIv, params_Iv);


        //set PopuWindow
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.category_pop, null);
        mContentLv = (ListView) contentView.findViewById(R.id.category_popo_lv);
        mAdapter = new SpinnerDataAdapter(getContext());
        mContentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's category comes from the adapter by position; the listener is told
                // before the title text changes and the popup closes.
                ProductCategory category = (ProductCategory) mAdapter.getItem(position);
                if (onTusSpinnerItemClickListener != null) {
                    onTusSpinnerItemClickListener.onTusSpinnerItemClick(category);
                }
                mTitleTv.setText(category.getName());
                hidePopView();

            }
        });
        mContentLv.setAdapter(mAdapter);

        // The popup is built once here and reused for every showing. It has outside-touch and
        // focus enabled and a transparent background drawable, so a touch outside it can dismiss
        // it.
        mPopupWindow = new PopupWindow(getContext());

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Resets the arrow on any dismissal, including one from an outside touch, which does not
        // go through hidePopView.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mArrowIv.setDegree(0);
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for both null and empty data, so a tap on an empty spinner does nothing.
                if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
                    return;
                }
                showPopView();
            }
        });
    }

    private OnTusSpinnerItemClickListener onTusSpinnerItemClickListener;

    public void setOnTusSpinnerItemClickListener(OnTusSpinnerItemClickListener onTusSpinnerItemClickListener) {
        this.onTusSpinnerItemClickListener = onTusSpinnerItemClickListener;
    }

    /**
     * Flips the arrow to 180 degrees and drops the list below this view, with a width of
     * MATCH_PARENT.
     */
    private void showPopView() {
        mArrowIv.setDegree(180);
        mPopupWindow.showAsDropDown(this);
        isPopViewShowing = true;
    }

    private void hidePopView() {
        mArrowIv.setDegree(0);
        mPopupWindow.dismiss();
        isPopViewShowing = false;
    }

    /**
     * This text is shown until a row is picked, which replaces it with that category's name.
     */
    public void setDefaultTitle(String text) {
        mTitleTv.setText(text);
    }


    /**
     * Provides the row layout through newView and writes each category's name into the row's text
     * view through dataFillView.
     */
    private class SpinnerDataAdapter extends TusBaseAdapter<ProductCategory> {


        public SpinnerDataAdapter(Context context) {
            super(context);
        }

        @Override
        protected View newView() {
            return getLayoutInflater().inflate(R.layout.tus_spinner_item, null);
        }

        @Override
        protected void dataFillView(View conView, ProductCategory data) {
            TextView textView = ViewHolder.get(conView, R.id.tus_spinner_item_tv);
            textView.setText(data.getName());

        }

    }

    /**
     * Called with the picked category before the title text updates and the popup closes.
     */
    public interface OnTusSpinnerItemClickListener {
        void onTusSpinnerItemClick(ProductCategory data);
    }
}
