/*
 * Pages the main screen by day, one page per ViewPagerData in datas, whose last entry is taken to
 * be today. instantiateItem inflates a page once per position and keeps its ViewHolder in viewMap.
 * It then labels the date and arrows, fills the page's InfoListView and hands that list to
 * MainActivity as the page change listener. destroyItem only detaches the view, so revisiting a
 * position reuses the same holder.
 */
package com.alnevan.gogoFit;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnevan.gogoFit.activity.MainActivity;
import com.alnevan.gogoFit.ui.InfoListView;
import com.alnevan.gogoFit.util.DateUtil;
import com.alnevan.gogoFit.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页按日分页的适配器，每页的数据由{@link InfoListView}显示
 * 
 * @see InfoListView#fillData(int, ViewPagerData)
 */
public class MyPagerAdapter extends PagerAdapter {

	private static final String TAG = "MyPagerAdapter";

	/**
	 * Keyed by page position and never cleared, so holders outlive destroyItem.
	 */
	private Map<Integer, ViewHolder> viewMap;
	private ArrayList<ViewPagerData> datas;
	private MainActivity context;

	/**
	 * 缓存【主页】所有view holder
	 */
	class ViewHolder {
		/**
		 * R.layout.main_expandlist_view
		 */
		public View view;
		public InfoListView childView;
		public TextView tvDate;
		public TextView tvIndicateLeft;
		public TextView tvIndicateRight;
	}

	public MyPagerAdapter(Activity cntxt, ArrayList<ViewPagerData> d) {
		// The cast is needed for setPageChangeListener; any other Activity throws
		// ClassCastException here.
		context = (MainActivity) cntxt;
		viewMap = new HashMap<Integer, ViewHolder>();
		this.datas = d;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Relies on instantiateItem having cached a holder for this position; otherwise viewMap.get
	 * returns null.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewMap.get(position).view);
		Logger.D(TAG, "page destroy::page " + position);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		int dataLength = datas.size();
		Logger.D(TAG, "page init::page " + position);
		ViewHolder viewHolder = viewMap.get(position);

		if (viewHolder == null) {

			viewHolder = new ViewHolder();
			viewHolder.view = LayoutInflater.from(context).inflate(
					R.layout.main_expandlist_view, null);
			viewHolder.childView = (InfoListView) viewHolder.view
					.findViewById(R.id.sport_info_list);
			viewHolder.tvDate = (TextView) viewHolder.view
					.findViewById(R.id.tv_date);
			
			viewHolder.tvIndicateLeft = (TextView) viewHolder.view.findViewById(R.id.tv_indicate_left);
			viewHolder.tvIndicateRight = (TextView) viewHolder.view.findViewById(R.id.tv_indicate_right);
			
			viewMap.put(position, viewHolder);
		}

		ViewPagerData viewPagerData = datas.get(position);

		viewHolder.tvDate.setText(DateUtil.getSpecifyDateStr(
				viewPagerData.getCalendar(), Const.DATE_PATTERN_2));
		
		// Both arrows are reset first because a reused holder may carry the hidden state of an
		// earlier call.
		viewHolder.tvIndicateRight.setVisibility(View.VISIBLE);
		viewHolder.tvIndicateLeft.setVisibility(View.VISIBLE);
							
		// Edge labels: with three pages, position 2 reads today with no right arrow, position 1
		// reads yesterday, and position 0 shows its date with no left arrow. A single page hides
		// both arrows.
		if (position == dataLength - 1) {
			viewHolder.tvDate.setText(context.getString(R.string.today));
			viewHolder.tvIndicateRight.setVisibility(View.INVISIBLE);
		}

		if (position == dataLength - 2) {
			viewHolder.tvDate.setText(context.getString(R.string.yesterday));
			viewHolder.tvIndicateRight.setVisibility(View.VISIBLE);
		}
		
		if (position == 0) {
			viewHolder.tvIndicateLeft.setVisibility(View.INVISIBLE);
		}

		viewHolder.childView.fillData(position, viewPagerData);
		// Called on every instantiation, so the listener is the list of whichever page was
		// instantiated last, which can be a neighbour of the shown page.
		context.setPageChangeListener(viewHolder.childView);
		((ViewPager) container).addView(viewHolder.view);
		return viewHolder.view;
	}

}
