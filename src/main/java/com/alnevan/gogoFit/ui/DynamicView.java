/*
 * Expandable card for one metric. A header row with an icon and summary text toggles a chart area
 * that holds a day/week/month/year radio group and a chart container. fillData must run before the
 * header is tapped or a radio button changes, because both paths pass baseData to updateView, and
 * fillData is what picks baseData from ViewPagerData.elItems. updateView asks that BaseData for a
 * GraphicalView for the chosen period and swaps it into chartContainer. Opening the card reports
 * it through OnPositionChangeListener, so the enclosing list can scroll it into view.
 */
package com.alnevan.gogoFit.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnevan.gogoFit.BaseData;
import com.alnevan.gogoFit.Const;
import com.alnevan.gogoFit.MApp;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.ViewPagerData;
import com.alnevan.gogoFit.util.Logger;

import org.achartengine.GraphicalView;

public class DynamicView extends LinearLayout {
    private static final String TAG = "DynamicView";
    private BaseData baseData;
    private LinearLayout dynamicView, chartContainer;
    private ImageView icon;
    private TextView generalInfo;
    private RadioGroup rgCalendar;
    private RadioButton rbDay, rbWeek, rbMonth, rbYear;
    /**
     * Height of the chart area as inflated from XML, read before any updateHeight call;
     * getChartHeight returns this value, not the current height.
     */
    private int originalHeight;
    private View group, legend;
    private OnPositionChangeListener positionChangeListener;
    private ViewPagerData data;
    private MApp mApp;
    private Handler mHandler = new Handler() {
    };

    public DynamicView(Context context) {
        super(context);
        initView(context);
    }

    public DynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The application object must be an MApp, or this cast throws ClassCastException.
        mApp = (MApp) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.dynamic_view, this);
        dynamicView = (LinearLayout) findViewById(R.id.ll_dynamic);
        chartContainer = (LinearLayout) findViewById(R.id.ll_chart_container);
        originalHeight = dynamicView.getLayoutParams().height;
        icon = (ImageView) findViewById(R.id.iv_icon);
        generalInfo = (TextView) findViewById(R.id.tv_general_info);
        group = findViewById(R.id.rl_group);
        rgCalendar = (RadioGroup) findViewById(R.id.rg_calendar);
        rbDay = (RadioButton) findViewById(R.id.rb_day);
        rbWeek = (RadioButton) findViewById(R.id.rb_week);
        rbMonth = (RadioButton) findViewById(R.id.rb_month);
        rbYear = (RadioButton) findViewById(R.id.rb_year);
        legend = findViewById(R.id.ll_legend);
        setGroupOnClickListener();
        changeCalendarType();
    }

    /**
     * Registers the period listener, replacing any earlier one, so calling it again only re-sets
     * the same behaviour. Each button redraws the chart for its period from the current baseData.
     */
    public void changeCalendarType() {
        rgCalendar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_day:
                        updateView(chartContainer, Const.CALENDAR_TYPE_DAY, baseData);
                        break;
                    case R.id.rb_week:
                        updateView(chartContainer, Const.CALENDAR_TYPE_WEEK, baseData);
                        break;
                    case R.id.rb_month:
                        updateView(chartContainer, Const.CALENDAR_TYPE_MONTH, baseData);
                        break;
                    case R.id.rb_year:
                        updateView(chartContainer, Const.CALENDAR_TYPE_YEAR, baseData);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setGroupOnClickListener() {
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header flips the chart area between GONE and VISIBLE.
                int visibility = dynamicView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                dynamicView.setVisibility(visibility);
                // Work is done only when opening: the day chart is drawn, and the list is told to
                // scroll.
                if (dynamicView.getVisibility() == View.VISIBLE) {
                    updateView(chartContainer, Const.CALENDAR_TYPE_DAY, baseData);
                    // If another period was checked, this fires the radio listener, which draws
                    // the day chart again. If Day was already checked no callback fires, which is
                    // why updateView is called directly first.
                    rbDay.setChecked(true);
                    if (positionChangeListener != null)
                        positionChangeListener.positionChange(DynamicView.this);
                }
            }
        });
    }

    public LinearLayout getChartContainer() {
        return chartContainer;
    }

    public void setIcon(int id) {
        icon.setImageResource(id);
    }

    /**
     * Needs fillData first, since baseData holds the value and formats it. The new value is stored
     * into baseData before the text is rebuilt.
     */
    public void setGeneralInfo(double data) {
        baseData.setData(data);
        generalInfo.setText(baseData.getDataStr(mApp));
        Logger.D(TAG, "realtime data refresh:"+baseData.getDataStr(mApp));
    }

    public int getChartHeight() {
        return originalHeight;
    }

    public void setChiledItemVisialbe(int vivisible) {
        dynamicView.setVisibility(vivisible);
    }

    /**
     * Changes only the chart area's layout height; originalHeight is kept.
     */
    public void updateHeight(int height) {
        LinearLayout.LayoutParams linear = (LayoutParams) dynamicView.getLayoutParams();
        linear.height = height;
        dynamicView.setLayoutParams(linear);
    }

    /**
     * Stores the page data that updateView later hands to getChartView. The chart is redrawn only
     * if the card is already open, and the radio selection is left as it is.
     */
    public void fillData(int type, ViewPagerData data) {
        this.data = data;
        baseData = data.elItems.get(type);
        setIcon(baseData.getIcon());
        generalInfo.setText(baseData.getDataStr(getContext()));
        if (dynamicView.getVisibility() == View.VISIBLE)
            updateView(chartContainer, Const.CALENDAR_TYPE_DAY, baseData);
    }

    private void updateView(ViewGroup container, int calendarType, BaseData baseData) {
        Logger.D(TAG, "chart view init");
        // sleep data shows a legend
        if (baseData.getType() == BaseData.TYPE_SLEEP_TIME)
            legend.setVisibility(View.VISIBLE);
        GraphicalView view = baseData.getChartView(calendarType, data);
        // With no chart from BaseData, the previous chart stays in the container.
        if (view == null)
            return;
        // Get the parent of the view before move it out of its parent.
        ViewGroup vg = (ViewGroup) view.getParent();
        // A view that still has a parent cannot be added to another, because addView throws
        // IllegalStateException, so it is detached first.
        if (vg != null)
            vg.removeView(view);
        // Clears any older chart, so the container always holds just the newly added view.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(view);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    public interface OnPositionChangeListener {
        void positionChange(View view);
    }
}
