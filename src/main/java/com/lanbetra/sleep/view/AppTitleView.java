/*
 * Builds a title bar whose child buttons and text views are created in the constructor for one
 * layout mode. Each child is placed by left, center or right layout params, and mode 7 adds a
 * third set of params. Every created child gets a click handler that maps the clicked view back to
 * a view-type code and hands that code to one listener. The listener is read at click time, so it
 * can be set at any point after construction. The text setters skip views the mode did not create,
 * while the icon-background setters and setViewVisible expect their view to exist.
 */
package com.lanbetra.sleep.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.util.DisplayUtil;

/**
 * Title bar whose children depend on the mode read from the AppTitle attribute titleFlag. Only
 * the views of that mode are created, and all others stay null. A mode outside 1..7 creates no
 * children at all.
 */
public class AppTitleView extends RelativeLayout {

    /**
     * Values of the titleFlag attribute; init's switch creates children only for these seven
     * values.
     */
    public static final int FLAG_LEFT_ICON_CENTER_TEXT = 1;            //左面 返回icon ，中间 文字
    public static final int FLAG_LEFT_ICON_CENTER_TEXT_RIGHT_ICON = 2;    //左面 返回icon ，中间 文字，右面 icon
    public static final int FLAG_LEFT_ICON_CENTER_TEXT_RIGHT_TEXT = 3;    //左面 返回 icon ，中间 文字，右面 文字
    public static final int FLAG_ALL_TEXT = 4;                        //左面 ,中间,右面 都是文字
    public static final int FLAG_CENTER_TEXT = 5;                        //中间文字
    public static final int FLAG_RIGHR_TEXT = 6;                        //右面文字
    public static final int FLAG_RIGTH_DOUBLE_ICON = 7;                //右面两个 icon

    //控件类型 0 :mLeftImageBtn   1:mCenterTv  2:mRightTv 3:mLeftTv 4:mRight02ImageBtn  5:mRight01ImageBtn
    public static final int LEFT_ICON = 0;
    /**
     * These codes are what the click handler reports and what setViewVisible takes. They are a
     * separate numbering from the modes above: mode 1 is FLAG_LEFT_ICON_CENTER_TEXT, while code 1
     * is CENTER_TEXT.
     */
    public static final int CENTER_TEXT = 1;
    public static final int RIGTH_TEXT = 2;
    public static final int LEFT_TEXT = 3;
    public static final int RIGHT02_ICON = 4;
    public static final int RIGHT01_ICON = 5;


    /**
     * Child views created by init for the current mode, with any unused ones left null; the click
     * handler tells the views apart by comparing the clicked view against these fields.
     */
    ImageButton mLeftImageBtn;
    ImageButton mRight01ImageBtn;
    ImageButton mRight02ImageBtn;
    TextView mCenterTv;
    TextView mRightTv;
    TextView mLeftTv;

    /**
     * Read on every click rather than captured at setup, so setting or replacing it after
     * construction takes effect on the next click; while it is null, clicks are ignored.
     */
    private OnTitleItemViewClickListener mClickListener;
    private int mTitleMode = FLAG_LEFT_ICON_CENTER_TEXT;

    /**
     * The only constructor takes the attribute set, because init reads titleFlag from it before
     * building any child.
     */
    public AppTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read from this array before the switch, and the array is recycled at the
        // end of init, so nothing may read t after that recycle call.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.AppTitle);
        // The default when the attribute is absent is mode 2, not the field's initial mode 1.
        mTitleMode = t.getInt(R.styleable.AppTitle_titleFlag, FLAG_LEFT_ICON_CENTER_TEXT_RIGHT_ICON);
        this.setBackgroundColor(getContext().getResources().getColor(R.color.white_15t));
        // Full-width params are applied to the bar itself, with a height equal to
        // DisplayUtil.px2dip of 100 for this context.
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.px2dip(getContext(), 100)));

        switch (mTitleMode) {
            // Mode 1: back icon on the left and a white, single-line center title at size
            // px2sp(40).
            case FLAG_LEFT_ICON_CENTER_TEXT:

                mLeftImageBtn = new ImageButton(getContext());
                mCenterTv = new TextView(getContext());
                mCenterTv.setSingleLine();
                mCenterTv.setTextColor(getResources().getColor(android.R.color.white));
                mCenterTv.setTextSize(DisplayUtil.px2sp(getContext(), 40));
                addView(mLeftImageBtn, getLeftViewLp());
                addView(mCenterTv, getCenterViewLp());

                setViewClick(mLeftImageBtn);
                setViewClick(mCenterTv);
                break;
            // Mode 2, which is also the default: like mode 1 plus an icon on the right in
            // mRight02ImageBtn, but the center title is not made single-line.
            case FLAG_LEFT_ICON_CENTER_TEXT_RIGHT_ICON:
                mLeftImageBtn = new ImageButton(getContext());
                mCenterTv = new TextView(getContext());

                mRight02ImageBtn = new ImageButton(getContext());
                mCenterTv.setTextColor(getResources().getColor(android.R.color.white));
                mCenterTv.setTextSize(DisplayUtil.px2sp(getContext(), 40));
                addView(mLeftImageBtn, getLeftViewLp());
                addView(mCenterTv, getCenterViewLp());
                addView(mRight02ImageBtn, getRightViewLp());

                setViewClick(mLeftImageBtn);
                setViewClick(mCenterTv);
                setViewClick(mRight02ImageBtn);
                break;
            // Mode 3: the right side holds text instead of an icon, at size px2sp(36). Its color
            // comes from a color state list, so the color can follow the view's state as the
            // selector resource defines.
            case FLAG_LEFT_ICON_CENTER_TEXT_RIGHT_TEXT:
                mLeftImageBtn = new ImageButton(getContext());
                mCenterTv = new TextView(getContext());
                mRightTv = new TextView(getContext());

                mCenterTv.setTextColor(getResources().getColor(android.R.color.white));
                mCenterTv.setTextSize(DisplayUtil.px2sp(getContext(), 40));

                mRightTv.setTextColor(getResources().getColorStateList(R.color.title_left_or_right_text_seletor));
                mRightTv.setTextSize(DisplayUtil.px2sp(getContext(), 36));
                addView(mLeftImageBtn, getLeftViewLp());
                addView(mCenterTv, getCenterViewLp());
                addView(mRightTv, getRightViewLp());

                setViewClick(mLeftImageBtn);
                setViewClick(mCenterTv);
                setViewClick(mRightTv);
                break;
            // Mode 4: text on all three sides. The side texts share the selector color and size
            // 36, while the center text is white at size 40.
            case FLAG_ALL_TEXT:
                mLeftTv = new TextView(getContext());
                mCenterTv = new TextView(getContext());
                mRightTv = new TextView(getContext());

                mLeftTv.setTextColor(getResources().getColorStateList(R.color.title_left_or_right_text_seletor));
                mRightTv.setTextColor(getResources().getColorStateList(R.color.title_left_or_right_text_seletor));
                mCenterTv.setTextColor(getResources().getColor(android.R.color.white));

                mLeftTv.setTextSize(DisplayUtil.px2sp(getContext(), 36));
                mRightTv.setTextSize(DisplayUtil.px2sp(getContext(), 36));
                mCenterTv.setTextSize(DisplayUtil.px2sp(getContext(), 40));

                addView(mLeftTv, getLeftViewLp());
                addView(mCenterTv, getCenterViewLp());
                addView(mRightTv, getRightViewLp());

                setViewClick(mLeftTv);
                setViewClick(mCenterTv);
                setViewClick(mRightTv);
                break;
            // Mode 5: only a single-line center title, with no color or size set here, so it keeps
            // TextView's defaults.
            case FLAG_CENTER_TEXT:
                mCenterTv = new TextView(getContext());
                mCenterTv.setSingleLine();
                addView(mCenterTv, getCenterViewLp());

                setViewClick(mCenterTv);
                break;
            // Mode 6: only the right text, styled like the side texts of modes 3 and 4; mCenterTv
            // stays null, so the center-text setters do nothing.
            case FLAG_RIGHR_TEXT:
                mRightTv = new TextView(getContext());
                mRightTv.setTextColor(getResources().getColorStateList(R.color.title_left_or_right_text_seletor));
                mRightTv.setTextSize(DisplayUtil.px2sp(getContext(), 36));
                addView(mRightTv, getRightViewLp());
                setViewClick(mRightTv);
                break;
            // Mode 7: left icon, center title and two right icons, where mRight02ImageBtn takes
            // the right edge and mRight01ImageBtn is placed by getThirdViewLp.
            case FLAG_RIGTH_DOUBLE_ICON:
                mLeftImageBtn = new ImageButton(getContext());
                mCenterTv = new TextView(getContext());
                mRight01ImageBtn = new ImageButton(getContext());
                mRight02ImageBtn = new ImageButton(getContext());
                // getThirdViewLp's rules name these two by id.
                mCenterTv.setId(View.generateViewId());
                mRight02ImageBtn.setId(View.generateViewId());

                mCenterTv.setTextColor(getResources().getColor(android.R.color.white));
                mCenterTv.setTextSize(DisplayUtil.px2sp(getContext(), 40));
                addView(mLeftImageBtn, getLeftViewLp());
                addView(mCenterTv, getCenterViewLp());
                // The ids set above must exist before this call, because getThirdViewLp reads
                // getId() while building its rules. That is why mRight02ImageBtn's id is used here
                // even though the button itself is only added on the next line.
                addView(mRight01ImageBtn, getThirdViewLp());
                addView(mRight02ImageBtn, getRightViewLp());

                setViewClick(mLeftImageBtn);
                setViewClick(mCenterTv);
                setViewClick(mRight01ImageBtn);
                setViewClick(mRight02ImageBtn);
                break;
        }
        t.recycle();
    }

    /**
     * Attaches one click handler per child, capturing the view so the handler can match it by
     * identity against the fields and report the matching code; for example, a tap on mLeftTv in
     * mode 4 reports LEFT_TEXT, which is 3.
     */
    private void setViewClick(final View view) {

        view.setOnClickListener
(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Stays -1 only if the clicked view equals none of the six fields; fields for
                    // absent views are null, and the clicked view is not null, so it never matches
                    // them.
                    int witch = -1;
                    if (view == mCenterTv) {
                        witch = CENTER_TEXT;
                    } else if (view == mRightTv) {
                        witch = RIGTH_TEXT;
                    } else if (view == mRight01ImageBtn) {
                        witch = RIGHT01_ICON;
                    } else if (view == mRight02ImageBtn) {
                        witch = RIGHT02_ICON;
                    } else if (view == mLeftTv) {
                        witch = LEFT_TEXT;
                    } else if (view == mLeftImageBtn) {
                        witch = LEFT_ICON;
                    }
                    mClickListener.OnTitleItemViewClick(witch);
                }
            }
        });

    }

    /**
     * Left child: wraps its content, sits at the parent's left edge, is centered vertically and
     * has a left margin of DisplayUtil.px2dip(40).
     */
    private RelativeLayout.LayoutParams getLeftViewLp() {

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.leftMargin = DisplayUtil.px2dip(getContext(), 40);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        return lParams;
    }

    /**
     * Mirror of getLeftViewLp for the right child. It places the right icon in modes 2 and 7 and
     * the right text in modes 3, 4 and 6.
     */
    private RelativeLayout.LayoutParams getRightViewLp() {
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.rightMargin = DisplayUtil.px2dip(getContext(), 40);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        return lParams;
    }

    /**
     * Used only for mRight01ImageBtn in mode 7. The ALIGN_LEFT anchor is mRightTv's id when that
     * text view exists and mRight02ImageBtn's id otherwise; mode 7 never creates mRightTv, so
     * there the anchor is always mRight02ImageBtn.
     */
    private RelativeLayout.LayoutParams getThirdViewLp() {
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lParams.addRule(RelativeLayout.ALIGN_RIGHT, mCenterTv.getId());
        lParams.addRule(RelativeLayout.ALIGN_LEFT, mRightTv == null ? mRight02ImageBtn.getId() : mRightTv.getId());
        lParams.leftMargin = DisplayUtil.px2dip(getContext(), 10);
        lParams.rightMargin = DisplayUtil.px2dip(getContext(), 46);
        return lParams;
    }

    /**
     * Center child is centered both ways in the parent, with a px2dip(5) margin on each side.
     */
    private RelativeLayout.LayoutParams getCenterViewLp() {
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.leftMargin = DisplayUtil.px2dip(getContext(), 5);
        lParams.rightMargin = DisplayUtil.px2dip(getContext(), 5);
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return lParams;
    }

    public void setTitleViewClickListener(OnTitleItemViewClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Needs a mode that creates the left icon (1, 2, 3 or 7), since the button is not
     * null-checked. A null drawable leaves the background unchanged; API 16 and later use
     * setBackground, and older versions use setBackgroundDrawable.
     */
    @SuppressLint("NewApi")
    public void setLeftIconBackground(Drawable drawable) {
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mLeftImageBtn.setBackground(drawable);
            else
                mLeftImageBtn.setBackgroundDrawable(drawable);
        }
    }

    /**
     * mRight01ImageBtn exists only in mode 7, so this setter needs that mode; the null and
     * API-level handling match setLeftIconBackground.
     */
    @SuppressLint("NewApi")
    public void setRight01IconBackground(Drawable drawable) {
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mRight01ImageBtn.setBackground(drawable);
            else
                mRight01ImageBtn.setBackgroundDrawable(drawable);
        }
    }

    /**
     * mRight02ImageBtn is created only in modes 2 and 7, so this setter needs one of those modes;
     * otherwise it works like the other icon setters.
     */
    @SuppressLint("NewApi")
    public void setRight02IconBackground(Drawable drawable) {
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mRight02ImageBtn.setBackground(drawable);
            else
                mRight02ImageBtn.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Center text exists in every mode except 6; without it, this and the other center setters do
     * nothing. stringId is a string resource id.
     */
    public void setCenterText(int stringId) {
        if (mCenterTv != null) {
            mCenterTv.setText(stringId);
        }
    }

    /**
     * TextView.setTextSize(float) treats the number as sp, so the value passed here is in sp, not
     * pixels.
     */
    public void setCenterTextSize(int textSp) {
        if (mCenterTv != null) {
            mCenterTv.setTextSize(textSp);
        }
    }

    public void setCenterTextColor(int textColor) {
        if (mCenterTv != null) {
            mCenterTv.setTextColor(textColor);
        }
    }


    public void setCenterTextBackground(int resId) {
        if (mCenterTv != null) {
            mCenterTv.setBackgroundResource(resId);
        }
    }

    /**
     * Right text exists only in modes 3, 4 and 6; in other modes the right-text setters do
     * nothing.
     */
    public void setRightText(int stringId) {
        if (mRightTv != null) {
            mRightTv.setText(stringId);
        }
    }

    public void setRightTextSize(int textSp) {
        if (mRightTv != null) {
            mRightTv.setTextSize(textSp);
        }
    }

    public void setRightTextColor(int textColor) {
        if (mRightTv != null) {
            mRightTv.setTextColor(textColor);
        }
    }


    public void setRightTextBackground(int resId) {
        if (mRightTv != null) {
            mRightTv.setBackgroundResource(resId);
        }
    }


    /**
     * Left text is created only in mode 4, so these left-text setters do nothing in any other
     * mode.
     */
    public void setLeftText(int stringId) {
        if (mLeftTv != null) {
            mLeftTv.setText(stringId);
        }
    }

    public void setLeftTextSize(int textSp) {
        if (mLeftTv != null) {
            mLeftTv.setTextSize(textSp);
        }
    }

    public void setLeftTextColor(int textColor) {
        if (mLeftTv != null) {
            mLeftTv.setTextColor(textColor);
        }
    }


    public void setLeftTextBackground(int resId) {
        if (mLeftTv != null) {
            mLeftTv.setBackgroundResource(resId);
        }
    }

    /**
     * Hides one child by code: isGone true gives GONE, which frees the child's layout space, and
     * false gives INVISIBLE, which keeps it. This method never sets VISIBLE and ignores unknown
     * codes. The chosen view must exist in the current mode, because it is not null-checked.
     */
    public void setViewVisible(int witchView, boolean isGone) {
        switch (witchView) {
            case LEFT_ICON:
                mLeftImageBtn.setVisibility(isGone ? View.GONE : View.INVISIBLE);
                break;
            case CENTER_TEXT:
                mCenterTv.setVisibility(isGone ? View.GONE : View.INVISIBLE);
                break;
            case RIGTH_TEXT:
                mRightTv.setVisibility(isGone ? View.GONE : View.INVISIBLE);
                break;
            case LEFT_TEXT:
                mLeftTv.setVisibility(isGone ? View.GONE : View.INVISIBLE);
                break;
            case RIGHT02_ICON:
                mRight02ImageBtn.setVisibility(isGone ? View.GONE : View.INVISIBLE);
                break;
            case RIGHT01_ICON:
                mRight01ImageBtn.setVisibility(isGone ? View.GONE : View.INVISIBLE);
                break;
        }
    }

    /**
     * Receives one of the view-type codes above from the handler set up in setViewClick.
     */
    public interface OnTitleItemViewClickListener {
        void OnTitleItemViewClick(int witchView);
    }

    /**
     * These getters return null for any child the current mode did not create.
     */
    public ImageButton getLeftImageBtn() {
        return mLeftImageBtn;
    }

    public ImageButton getRight01ImageBtn() {
        return mRight01ImageBtn;
    }

    public ImageButton getRight02ImageBtn() {
        return mRight02ImageBtn;
    }

    public TextView getCenterTv() {
        return mCenterTv;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public TextView getLeftTv() {
        return mLeftTv;
    }
}
