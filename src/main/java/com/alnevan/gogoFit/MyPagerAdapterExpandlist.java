/*
 * Pages the home screen by day. Each page is an ExpandableListView whose groups show one metric
 * icon and value, and whose single child holds a day/week/month/year RadioGroup over a chart.
 * instantiateItem caches an inflated ViewHolder per position and gives the list a fresh
 * MExpandableListAdapter and an accordion expand listener. For the last page (today) it registers
 * a real-time listener on MApp, which writes live SportInfo values into the page's elItems and
 * posts a re-set of the adapter through mHandler. MExpandableListAdapter maps group positions to
 * elItems keys through itemsMap and swaps charts from BaseData.getChartView in updateView.
 */
package com.alnevan.gogoFit;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnevan.gogoFit.db.modle.SportInfo;
import com.alnevan.gogoFit.util.DateUtil;
import com.alnevan.gogoFit.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.achartengine.GraphicalView;

/**
 * 首页按日分页的适配器，每页是一个{@link ExpandableListView}。
 * 查看{@link MyPagerAdapterExpandlist#instantiateItem}方法，
 * 可以查看到引用的自定义布局。 子项布局，查找 {@link MExpandableListAdapter#getChildView} 中的引用即可。
 * <p>
 * 整体逻辑如下：
 * <ul>
 * <li>{@link SportDataUtil#initData(android.content.Context)}
 * <li>{@link MyPagerAdapterExpandlist#instantiateItem(View, int)}
 * <li>{@link MyPagerAdapterExpandlist.MExpandableListAdapter#getGroupView(int, boolean, View, ViewGroup)}
 * <li>{@link MyPagerAdapterExpandlist.MExpandableListAdapter#getChildView}
 * <li>{@link BaseData#getChartView}
 * </ul>
 * </p>
 * 
 */
public class MyPagerAdapterExpandlist extends PagerAdapter {

	private static final String TAG = "MyPagerAdapter";
	/**
	 * Keyed by page position and never cleared; destroyItem detaches the view but keeps the holder
	 * for reuse.
	 */
	private Map<Integer, ViewHolder> viewMap;
	private ArrayList<ViewPagerData> datas;
	private Context context;
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * the adapter. The real-time callback uses it to touch views on that thread.
	 */
	private Handler mHandler = new Handler() {
	};

	class ViewHolder {
		public View childView;
		public ExpandableListView expandableListView;
		public ExpandableListAdapter expandableListAdapter;
		public TextView textView;
	}

	/**
	 * 子项的日历切换RadioGroup与图表容器
	 * 
	 * 切换后的更新见本类中的updateView方法
	 * 
	 */
	class ChildViewHolder {
		public RadioGroup rgCalendar;
		public LinearLayout llChartContainer;
	}
	
	class ExpandListViewHolder {
		public ImageView ivIcon;
		public TextView etGData;
	}

	/**
	 * 实例化
	 * 
	 * @param d
	 */
	public MyPagerAdapterExpandlist(Context cntxt, ArrayList<ViewPagerData> d) {
		context = cntxt;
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
	 * Expects instantiateItem to have cached a holder for this position; viewMap.get would
	 * otherwise return null.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewMap.get(position).childView);
		Logger.D(TAG, "page destroy::page " + position);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		Logger.D(TAG, "page init::page " + position);
		ViewHolder viewHolder = viewMap.get(position);

		if (viewHolder == null) {

			viewHolder = new ViewHolder();
			viewHolder.childView = LayoutInflater.from(context).inflate(
					R.layout.main_expandlist_view, null);
			viewHolder.textView = (TextView) viewHolder.childView
					.findViewById(R.id.tv_date);
			viewHolder.expandableListView = (ExpandableListView) viewHolder.childView
					.findViewById(R.id.expandableListView);
			viewMap.put(position, viewHolder);
		}

		viewHolder.expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {

					}
				});

		final ViewPagerData viewPagerData = datas.get(position);

		viewHolder.textView.setText(DateUtil.getSpecifyDateStr(
				viewPagerData.getCalendar(), Const.DATE_PATTERN_1));

		// A new adapter per instantiation, so current_calendar_type restarts at 0 (day) each time
		// the page is rebuilt.
		final MExpandableListAdapter adapter = new MExpandableListAdapter(
				viewPagerData);

		viewHolder.expandableListView.setAdapter(adapter);

		final ViewHolder finalViewHolder = viewHolder;
		// Accordion behaviour over groups 0 to 5, matching the six entries of itemsMap: expanding
		// group 2 collapses groups 0, 1, 3, 4 and 5.
		viewHolder.expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// 设置只展开一级
						for (int j = 0; j < 6; j++) {
							if (groupPosition != j) {
								finalViewHolder.expandableListView
										.collapseGroup(j);
							}
						}
					}
				});

		((ViewPager) container).addView(viewHolder.childView);

		// The last index is today because SportDataUtil prepends older days, and only that page
		// registers for live data.
		final int lastData = datas.size() - 1;
		if (position == lastData) {
			final ViewHolder finalViewHolder1 = viewHolder;
			((MApp) context.getApplicationContext())
					.setOnRealTimeDataChangeListener(new MApp.OnRealTimeDataChangeListener() {
						@Override
						public void onRealTimeDataChange(SportInfo sportInfo) {
							// Keys 0, 1, 2, 3 and 5 are written, which itemsMap shows as groups 0
							// to 4. Key 6, shown as group 5, keeps the value loaded by
							// SportDataUtil.
							viewPagerData.elItems.get(0).setData(
									sportInfo.getSteps());
							viewPagerData.elItems.get(1).setData(
									sportInfo.getActive());
							viewPagerData.elItems.get(2).setData(
									sportInfo.getDistance());
							viewPagerData.elItems.get(3).setData(
									sportInfo.getCalories());
							viewPagerData.elItems.get(5).setData(
									sportInfo.getFloor());

							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// registerDataSetObserver below ignores observers, so
									// notifyDataSetInvalidated reaches none. Re-setting the
									// adapter is what makes the list rebuild its rows with the new
									// values.
									finalViewHolder1.expandableListView
											.setAdapter(adapter);
									adapter.notifyDataSetInvalidated();
								}
							});
						}
					});
		}
		return viewHolder.childView;
	}

	/**
	 * 适配器
	 * 
	 */
	class MExpandableListAdapter extends BaseExpandableListAdapter {

		private ViewPagerData items;
		private int currentSelectGroup;
		/**
		 * Shared by all groups of this adapter: updateView records the chosen type, and
		 * getChildView draws it into an empty container.
		 */
		int current_calendar_type;
		/**
		 * key是View.position值，value是items的itemType值
		 */
		private Map<Integer, Integer> itemsMap;

		public MExpandableListAdapter(ViewPagerData items) {
			itemsMap = new HashMap<Integer, Integer>();
			// Group to key: groups 0 to 3 map to keys 0 to 3, group 4 to key 5 and group 5 to key
			// 6, so key 4 is never shown.
			itemsMap.put(0, 0);
			itemsMap.put(1, 1);
			itemsMap.put(2, 2);
			itemsMap.put(3, 3);
			itemsMap.put(4, 5);
			itemsMap.put(5, 6);
			current_calendar_type = 0;
			this.items = items;
		}

		/**
		 * Empty, so no observer is ever attached and notify calls have no effect; updates appear
		 * only by re-setting the adapter.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public int getGroupCount() {
			// Counts elItems entries (six from SportDataUtil). A count above six would look up a
			// group missing from itemsMap and end in a NullPointerException in getGroupView.
			return items.elItems.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Exactly one child per group: the calendar switch and chart row.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// All ids are 0 and hasStableIds is false, so the list cannot tell rows apart by id.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			ExpandListViewHolder holder;
			// Inflates only when no recycled row is given; the holder rides in the view's tag.
			if (convertView == null) {
				holder = new ExpandListViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.parents_item, null);		
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.etGData = (TextView) convertView.findViewById(R.id.tv_content);				
				convertView.setTag(holder);
			} else {
				holder = (ExpandListViewHolder) convertView.getTag();
			}
			
			// itemsMap turns the group position into an elItems key; for example, group 4 shows
			// elItems.get(5).
			holder.ivIcon.setImageResource(items.elItems.get(itemsMap.get(groupPosition)).getIcon());
			holder.etGData.setText(items.elItems.get(itemsMap.get(groupPosition)).getDataStr(context));
			
			return convertView;
		}

		/**
		 * 子项：日/周/月/年切换与折线图
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Resolved on each call and captured by a listener set anew each time, so a recycled
			// child row switches charts for the group it now shows.
			final BaseData itemData = items.elItems.get(itemsMap.get(groupPosition));
			ChildViewHolder holder;
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.chirld_item, null);
				holder.llChartContainer = (LinearLayout) convertView.findViewById(R.id.ll_chart_container);
				holder.rgCalendar = (RadioGroup) convertView.findViewById(R.id.rg_calendar);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			final ChildViewHolder finalViewHolder = holder;
			holder.rgCalendar
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							switch (checkedId) {
							case R.id.rb_day:
								updateView(finalViewHolder.llChartContainer,
										Const.CALENDAR_TYPE_DAY,itemData);
								break;
							case R.id.rb_week:
								updateView(finalViewHolder.llChartContainer,
										Const.CALENDAR_TYPE_WEEK,itemData);
								break;
							case R.id.rb_month:
								updateView(finalViewHolder.llChartContainer,
										Const.CALENDAR_TYPE_MONTH,itemData);
								break;
							case R.id.rb_year:
								updateView(finalViewHolder.llChartContainer,
										Const.CALENDAR_TYPE_YEAR,itemData);
								break;
							}
						}
					});

			// 默认选中日视图. Cleared first, so that a recycled view whose day was already checked
			// fires the listener too and shows this group's chart.
			holder.rgCalendar.clearCheck();
			((RadioButton) holder.rgCalendar.findViewById(R.id.rb_day)).setChecked(true);

			// Once the day check has run updateView, the container already holds a chart and this
			// branch is skipped. It adds the chart of current_calendar_type only to an empty
			// container.
			int childCount = holder.llChartContainer.getChildCount();
			if (childCount == 0) {
				// 添加数据到折线图
				GraphicalView view = itemData.getChartView(
						current_calendar_type,items);
				// A View can have only one parent, and getChartView may hand back a view still
				// attached elsewhere. It is detached first, or addView would throw
				// IllegalStateException.
				ViewGroup vg = (ViewGroup) view.getParent();
				if (vg != null) {
					vg.removeView(view);
				}
				holder.llChartContainer.addView(view);
			}
			return convertView;
		}

		/**
		 * 取得对应日历类型的折线图，然后更新容器中的GraphicalView视图
		 * 
		 * @param llContainer
		 * @param calendar_type
		 */
		private void updateView(ViewGroup llContainer, int calendar_type,
				BaseData itemData) {
			// Recorded so getChildView draws this type when it meets an empty container.
			current_calendar_type = calendar_type;
			GraphicalView view = itemData.getChartView(calendar_type,items);
			llContainer.refreshDrawableState();
			ViewGroup vg = (ViewGroup) view.getParent();
			if (vg != null) {
				vg.removeView(view);
			}
			// Detaching from the old parent comes first; then the container is emptied so it holds
			// only the new chart.
			llContainer.removeAllViews();
			llContainer.addView(view);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEmpty() {
			// Reports non-empty even with no elItems.
			return false;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			currentSelectGroup = groupPosition;
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {

		}

		@Override
		public long getCombinedChildId(long groupId, long childId) {
			return 0;
		}

		@Override
		public long getCombinedGroupId(long groupId) {
			return 0;
		}
	}
}
