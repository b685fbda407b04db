/*
 * Builds a five-page onboarding pager. Four pages show a guide image, and the last page holds a
 * button that opens MainActivity, ends this screen and writes false under the "wizard" key in
 * TusSp. All setup runs from initViewAndLinstener, which the base class calls during its onCreate
 * after the wizard layout is set, so the pager, adapter and indicator are wired before the
 * activity is shown.
 */
package com.lanbetra.sleep.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.base.TusBaseActivity;
import com.lanbetra.sleep.adapter.WizardAdapter;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.view.viewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WizardActivity extends TusBaseActivity {
	ViewPager viewPager;
	CirclePageIndicator circlePageIndicator;
	PagerAdapter mAdapter;

	/**
	 * Setup lives in the base class hooks, so nothing else is needed here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int setupContentView() {
		return R.layout.wizard;
	}

	/**
	 * This screen has no title bar content, so the hook is left empty.
	 */
	@Override
	protected void initTitleView() {
	}

	@Override
	protected void initViewAndLinstener() {
        viewPager = tusFindViewById(R.id.wizard_pager);
		circlePageIndicator = tusFindViewById(R.id.indicator);
		// The first four pages share wizard_page and differ only in the image set below; the fifth
		// uses wizard_page_go, which carries the go button.
		View pager01 = getLayoutInflater().inflate(R.layout.wizard_page, null);
		View pager02 = getLayoutInflater().inflate(R.layout.wizard_page, null);
		View pager03 = getLayoutInflater().inflate(R.layout.wizard_page, null);
		View pager04 = getLayoutInflater().inflate(R.layout.wizard_page, null);
		View pager05 = getLayoutInflater().inflate(R.layout.wizard_page_go, null);
		ImageView pageImage01 = (ImageView) pager01.findViewById(R.id.wizard_image);
		ImageView pageImage02 = (ImageView) pager02.findViewById(R.id.wizard_image);
		ImageView pageImage03 = (ImageView) pager03.findViewById(R.id.wizard_image);
		ImageView pageImage04 = (ImageView) pager04.findViewById(R.id.wizard_image);

		Button goBtn = (Button) pager05.findViewById(R.id.wizard_go);
		goBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finishSelf only selects the slide-left transition, so finish() is called
				// explicitly after MainActivity is started.
				openActivity(MainActivity.class, true);
				finish();
				TusSp.getInstance().saveBoolenTosp("wizard", false);
			}
		});

		// Image failures are logged rather than thrown, so the pager is still built, with any
		// images that failed left unset.
		try {
			pageImage01.setBackgroundResource(R.drawable.guide_1);
			pageImage02.setBackgroundResource(R.drawable.guide_2);
			pageImage03.setBackgroundResource(R.drawable.guide_3);
			pageImage04.setBackgroundResource(R.drawable.guide_4);
		} catch (Exception e) {
			FormatLog.logMethodException(e, "WIZARD ACTIVITY", "initViewAndLinstener");
		}
		// List order is page order: index 0 to 4, with the go button on the last page.
		List<View> views = new ArrayList<>();

		views.add(pager01);
		views.add(pager02);
		views.add(pager03);
		views.add(pager04);
		views.add(pager05);
		mAdapter = new WizardAdapter(views);
		viewPager.setAdapter(mAdapter);
		// Binds the indicator starting at page 0 so it matches the pager's first page.
		circlePageIndicator.setViewPager(viewPager, 0);

		// All three callbacks are empty, so page changes cause no side effects in this activity.
		circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int currentPage) {

			}
		});
	}
	
}
