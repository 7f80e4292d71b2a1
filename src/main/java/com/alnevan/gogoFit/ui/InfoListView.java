/*
 * Scrolling page holding six DynamicView cards (steps, active time, distance, calories, floors,
 * sleep) for one ViewPagerData. fillData fills each card by its BaseData type. When the page's day
 * is today, it also registers a real-time listener on MApp that posts live SportInfo values to the
 * cards; detaching removes the listener if it is still the current one. The view listens for any
 * card opening, to scroll that card into view. As a ViewPager page listener, it collapses every
 * card whenever a page is selected.
 */
package com.alnevan.gogoFit.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.alnevan.gogoFit.BaseData;
import com.alnevan.gogoFit.MApp;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.ViewPagerData;
import com.alnevan.gogoFit.db.modle.SportInfo;
import com.alnevan.gogoFit.util.DateUtil;

import java.text.ParseException;

public class InfoListView extends ScrollView implements DynamicView.OnPositionChangeListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "InfoListView";
    private int currentPosition;
    private DynamicView dvStep, dvDistance, dvCalories, dvActive, dvSleep, dvFloors;
    /**
     * Bound to the looper of the thread that builds this view, and used to run the real-time card
     * updates on that thread.
     */
    private Handler mHandler = new Handler() {
    };
    int height;
    private MApp mApp;
    /**
     * Kept so that onDetachedFromWindow can tell whether MApp still holds this page's listener.
     */
    private MApp.OnRealTimeDataChangeListener realTimeDataChangeListener;

    public InfoListView(Context context) {
        super(context);
        init(context);
    }

    public InfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InfoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getHeight();
        mApp = (MApp) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.info_list_layout, this);
        dvStep = (DynamicView) findViewById(R.id.dv_step);
        dvActive = (DynamicView) findViewById(R.id.dv_active);
        dvDistance = (DynamicView) findViewById(R.id.dv_distance);
        dvCalories = (DynamicView) findViewById(R.id.dv_calories);
        dvFloors = (DynamicView) findViewById(R.id.dv_floors);
        dvSleep = (DynamicView) findViewById(R.id.dv_sleep);
        // Every card reports its opening here, which drives the scrolling in positionChange.
        dvStep.setOnPositionChangeListener(this);
        dvActive.setOnPositionChangeListener(this);
        dvDistance.setOnPositionChangeListener(this);
        dvCalories.setOnPositionChangeListener(this);
        dvFloors.setOnPositionChangeListener(this);
        dvSleep.setOnPositionChangeListener(this);
    }

    public void fillData(int index, final ViewPagerData vpd) {
        currentPosition = index;
        dvStep.fillData(BaseData.TYPE_STEP, vpd);
        dvActive.fillData(BaseData.TYPE_ACTIVE, vpd);
        dvDistance.fillData(BaseData.TYPE_DISTANCE, vpd);
        dvCalories.fillData(BaseData.TYPE_CALORIES, vpd);
        dvFloors.fillData(BaseData.TYPE_FLOOR, vpd);
        dvSleep.fillData(BaseData.TYPE_SLEEP_TIME, vpd);
		// Runs after the cards are filled, because setGeneralInfo writes into each card's
		// baseData.
		updateGeneralData(vpd);
    }

	/**
	 * Collapses all the items/views contained in this InfoListView
	 */
	public void closeItem() {
		dvStep.setChiledItemVisialbe(View.GONE);
		dvActive.setChiledItemVisialbe(View.GONE);
		dvDistance.setChiledItemVisialbe(View.GONE);
		dvCalories.setChiledItemVisialbe(View.GONE);
		dvFloors.setChiledItemVisialbe(View.GONE);
		dvSleep.setChiledItemVisialbe(View.GONE);
	}

    private void updateGeneralData(final ViewPagerData vpd) {
        try {
            // Only a page whose calendar equals today's start time gets live updates. A
            // ParseException from either call is printed, and the page stays static.
            if (vpd.getCalendar() == DateUtil.getToadyStartTime()) {
				mApp.setOnRealTimeDataChangeListener(realTimeDataChangeListener = new MApp.OnRealTimeDataChangeListener() {
					@Override
					public void onRealTimeDataChange(final SportInfo sportInfo) {
						// The values are applied through mHandler, so the card views are touched
						// on mHandler's thread. Sleep is not updated live.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								dvStep.setGeneralInfo(sportInfo.getSteps());
								dvActive.setGeneralInfo(sportInfo.getActive());
								// Raw values are scaled before display: distance 12345 shows as
								// 123.45, and calories 2500 as 2.5.
								dvDistance.setGeneralInfo(sportInfo.getDistance() * 1.0 / 100);
								dvCalories.setGeneralInfo(sportInfo.getCalories() * 1.0 / 1000);
								dvFloors.setGeneralInfo(sportInfo.getFloor());
							}
						});
					}
				});
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases this view tree from the application, unless a newer page has taken over.
		if (mApp.getOnRealTimeDataChangeListener() == realTimeDataChangeListener) {
			mApp.setOnRealTimeDataChangeListener(null);
		}
	}

	@Override
	public void positionChange(final View view) {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				// For example, with bottom 1500, scrollY 300 and height 1000, the move is 200.
				// With bottom 1200 the result would be -100, which is clamped to 0, so there is no
				// scroll.
				int move = Math.max(0, view.getBottom() - getScrollY() - getHeight());
				// Scrolls by the distance the row's bottom lies below the visible part, if any.
				smoothScrollBy(0, move);
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// A newly selected page starts with every card collapsed.
		closeItem();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
