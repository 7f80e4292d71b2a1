/*
 * Abstract base for one fitness metric: it holds a numeric value with a type code from the TYPE_
 * constants, formats it with a unit, and builds achartengine charts for it. The constructor calls
 * initChartView for the day range, and that calls the subclass's updateData, so updateData runs
 * before any subclass constructor body or field initializer. getChartView is the bar-chart entry
 * point. It caches one view per calendar range in charts and the fetched rows in the ViewPagerData
 * maps, then getBarChartView combines buildBarRenderer, setChartSettings, the label helpers and
 * buildBarDataset. Sleep takes its own path throughout: a separate DAO query, three stacked series
 * and half-hour slots.
 */
package com.alnevan.gogoFit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.alnevan.gogoFit.db.modle.SportInfo;
import com.alnevan.gogoFit.util.DateUtil;
import com.alnevan.gogoFit.util.Logger;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class BaseData {

    /**
     * Type codes stored in type; getDataStr, getChartView and buildBarDataset switch on them, and
     * TYPE_SLEEP_TIME selects the stacked three-series chart.
     */
    public static final int TYPE_STEP = 0;
    public static final int TYPE_ACTIVE = 1;//活动
    public static final int TYPE_DISTANCE = 2;//距离
    public static final int TYPE_CALORIES = 3;//卡路里
    public static final int TYPE_WEIGHT = 4;//体重
    public static final int TYPE_FLOOR = 5;//楼层
    public static final int TYPE_SLEEP_TIME = 6;//睡眠

    private int type;
    private double data;
    private TimeSeries series;
    private GraphicalView chartView;
    protected long calendar;
    private int icon;
    private Map<Long,Integer> detail;
    private int chart_type;

    /**
     * Bar charts already built, keyed by calendar range type; getChartView fills it and never
     * removes entries, so each range is rendered once per instance.
     */
    public Map<Integer, GraphicalView> charts = new HashMap<Integer, GraphicalView>();
    public final Context context;
    public MApp mApp;

    public BaseData(Context ctx, double data, int type, int icon, long calendar) {
        this.calendar = calendar;
        this.data = data;
        this.type = type;
        this.icon = icon;
        this.context = ctx;
        // The cast throws ClassCastException unless the application object is an MApp; mApp
        // supplies the preferences and sportInfoDao used later.
        mApp = (MApp) ctx.getApplicationContext();
        initChartView(Const.CALENDAR_TYPE_DAY);
    }

    public double getData() {
        return this.data;
    }

    public void setData(double data) {
        this.data = data;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }



    /**
     * Always three decimals, so 1.5 becomes "1.500".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.000");
    /**
     * Builds the value, two spaces and a localized unit. Count-like types truncate through an int
     * cast, so 1234.9 steps shows as 1234. A type outside the switch returns null.
     */
    public String getDataStr(Context ctx) {
        String dataStr = null;
        switch (this.type) {
            case TYPE_STEP:
                dataStr = (int) this.data + "  " + ctx.getString(R.string.unit_step);
                break;
            case TYPE_ACTIVE:
                dataStr = (int) this.data + "  " + ctx.getString(R.string.unit_min);
                break;
            case TYPE_DISTANCE:
                // The length unit comes from the "unit_length" preference and falls back to the
                // general unit, shown in kilometres, when it is unset.
                int unit = mApp.sp.getInt("unit_length", Const.UNIT_LENGTH_GENERAL);
                if (unit == Const.UNIT_LENGTH_GENERAL) {
                    dataStr = decimalFormat.format(this.data) + "  " + ctx.getString(R.string.unit_kilometre);
                } else {
                    // Any other preference value converts kilometres to miles: 5.0 km gives
                    // 3.106856, shown as "3.107".
                    dataStr = decimalFormat.format(this.data * 0.6213712) + "  " + ctx.getString(R.string.unit_mile);
                }
                break;
            case TYPE_CALORIES:
                dataStr = (int) this.data + "  " + ctx.getString(R.string.unit_calory);
                break;
            case TYPE_WEIGHT:
                dataStr = (int) this.data + "  " + ctx.getString(R.string.unit_kilogram);
                break;
            case TYPE_FLOOR:
                dataStr = (int) this.data + "  " + ctx.getString(R.string.unit_floor);
                break;
            case TYPE_SLEEP_TIME:
                // Sleep shows a fixed string and ignores data.
                dataStr = ctx.getString(R.string.sleepInfo);
                break;
            default:
                break;
        }
        return dataStr;
    }

    /**
     * Builds the line-style time chart: the series from updateData goes into a one-series dataset,
     * the x axis formats times as hours and minutes, and the view is stored in chartView as well
     * as returned.
     */
    public GraphicalView initChartView(int chart_type) {
        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
        series = updateData(chart_type);
        dataSet.addSeries(series);
        XYMultipleSeriesRenderer renderer = getXYMultipleSeriesRenderer(type);
        chartView = ChartFactory.getTimeChartView(context, dataSet, renderer, "HH:mm");
        return chartView;
    }

    /**
     * 渲染装备
     */
    public XYMultipleSeriesRenderer getXYMultipleSeriesRenderer(int type) {
        // Every type value gets the same styling because the parameter enters no setting. One
        // XYSeriesRenderer is added, matching the single series initChartView puts in its dataset.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        // axis
        renderer.setAxisTitleTextSize(30);
        renderer.setLabelsTextSize(25);
        renderer.setShowLegend(false);
        renderer.setMargins(new int[]{50, 50, 50, 50});
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false, false);
        renderer.setZoomButtonsVisible(false);
        renderer.setShowAxes(false);
        // Alpha 0 makes the margin area fully transparent whatever the RGB values.
        renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);
        renderer.setYLabels(5);
        renderer.setXLabels(10);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setGridColor(context.getResources().getColor(
                R.color.grid_color));
        renderer.setShowGridX(true);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, context.getResources().getColor(
                R.color.grid_color));
        renderer.setYAxisMin(0);

        renderer.setPointSize(30);
        XYSeriesRenderer xyRender = new XYSeriesRenderer();
        xyRender.setFillPoints(true);
        xyRender.setLineWidth(3);
        xyRender.setPointStyle(PointStyle.POINT);
        xyRender.setColor(context.getResources().getColor(R.color.line_color));
        renderer.addSeriesRenderer(xyRender);
        return renderer;
    }


    public abstract TimeSeries updateData(int chart_type);


    public abstract void initDetail();

    /**
     * Sleep rows come from getSleepStatus and all other metrics from getValues; time is the page's
     * date and type is the calendar range, passed through unchanged.
     */
    public List<SportInfo[]> getValues(long time, int type, int dataType) {
        if (dataType == TYPE_SLEEP_TIME) {
            return mApp.sportInfoDao.getSleepStatus(time, type);
        }
        return mApp.sportInfoDao.getValues(time,type);
    }



    /**
     * Here type is the calendar range, not the metric type held in the field. On a cache miss the
     * method reuses or fetches the rows for that range, stores them on viewPageitems, builds the
     * bar chart and caches it. A later call for the same range returns the same view even if the
     * rows have changed since.
     */
    public GraphicalView getChartView(int type, ViewPagerData viewPageitems) {
        GraphicalView view = this.charts.get(type);
        if (null == view) {

            List<SportInfo[]> values;
            int[] colors;
            // Sleep and other metrics use separate maps on viewPageitems, so their row lists never
            // overwrite each other under the same range key.
            if (getType() != TYPE_SLEEP_TIME) {
                colors=new int[] { Color.BLUE};
                values = viewPageitems.data.get(type);
                if (null == values) {
                    values = getValues(viewPageitems.getCalendar(), type, this.type);
                    viewPageitems.data.put(type, values);
                }
            } else {
                // The order deep, awake, light must match the series order in buildBarDataset,
                // where index 0 is deep, 1 awake and 2 light.
                colors = new int[]{context.getResources().getColor(R.color.sleep_deep_sleep),
                        context.getResources().getColor(R.color.sleep_awake),
                        context.getResources().getColor(R.color.sleep_light_sleep)};
                values = viewPageitems.sleepData.get(type);
                if (null == values) {
                    values = getValues(viewPageitems.getCalendar(),  type, this.type);
                    viewPageitems.sleepData.put(type, values);
                }
            }

            // getType() is the metric and type is the range; the length of colors fixes how many
            // series renderers exist.
            view=getBarChartView(values,getType(),type,colors,viewPageitems.getCalendar());
            this.charts.put(type, view);
        }
        return view;
    }


    /**
     * The day range gives 25 hourly slots, or 48 half-hour slots for sleep. The week range gives 7
     * weekdays, month 30 slots and year 12 slots. Any other value leaves the x range at 0..0.
     */
    public GraphicalView getBarChartView(List<SportInfo[]> values, int dataType,int calendarType ,int[] colors,long time) {
        XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
        renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        // Bars sit at x = 1..N, so each range runs from 0.5 to N + 0.5 and leaves half a slot on
        // either side; for the week, 7 bars span 0.5 to 7.5.
        double minX = 0;
        double maxX = 0;
        double minY = 0;
        double maxY = 8000;
        int xLabels = 0;
        int yLabels = 5;
        boolean isXGridShow = true;
        // Margins in achartengine order: top, left, bottom, right.
        int[] margin = new int[]{15,80,30,20};
        float barSpacing = 0.1f;
        BarChart.Type type = BarChart.Type.DEFAULT;
        // Sleep always stacks its three series, so each slot draws its deep, awake and light parts
        // on one bar.
        if (dataType == TYPE_SLEEP_TIME) {
            type  = BarChart.Type.STACKED;
        }
        switch (calendarType){
            case Const.CALENDAR_TYPE_DAY:
                minX = 0.5;
                maxX = 25.5;
                xLabels = 0;
                if (dataType == TYPE_SLEEP_TIME) {
                    type  = BarChart.Type.STACKED;
                    minX = 0.5;
                    maxX = 24*2+0.5;
                    xLabels = 0;
                    yLabels = 0;
                    // Zero spacing makes the 48 half-hour bars touch and form a continuous strip;
                    // y labels and the x grid are turned off for this view.
                    barSpacing = 0.0f;
                    isXGridShow = false;
                    addSleepTimeLabels(renderer, time);
                    margin = new int[]{15,40,15,40};
                } else {
                    addTimeLabels(renderer);
                }

                break;
            case Const.CALENDAR_TYPE_WEEK:
                minX = 0.5;
                maxX = 7.5;
                xLabels = 0;
                // Sunday is at x = 1, so the first entry of a week's row array is drawn as Sunday.
                renderer.addXTextLabel(1, context.getString(R.string.Sun));
                renderer.addXTextLabel(2, context.getString(R.string.Mon));
                renderer.addXTextLabel(3, context.getString(R.string.Tue));
                renderer.addXTextLabel(4, context.getString(R.string.Wed));
                renderer.addXTextLabel(5, context.getString(R.string.Thu));
                renderer.addXTextLabel(6, context.getString(R.string.Fri));
                renderer.addXTextLabel(7, context.getString(R.string.Sat));
                renderer.setShowAxes(false);
                break;
            case Const.CALENDAR_TYPE_MONTH:
                minX = 0.5;
                maxX = 30.5;
                // Month and year add no text labels and show 20 and 12 numeric x labels instead.
                xLabels = 20;
                break;
            case Const.CALENDAR_TYPE_YEAR:
                minX = 0.5;
                maxX = 12.5;
                xLabels = 12;
                break;
            default:

                break;
        }
        setChartSettings(renderer, "",
                "", "", minX, maxX, minY, maxY, Color.GRAY,
                Color.LTGRAY, barSpacing,margin);
        // These run after setChartSettings because that method sets its own grid flag; calling
        // them first would let it switch the x grid back on for sleep.
        renderer.setXLabels(xLabels);
        renderer.setYLabels(yLabels);
        renderer.setShowGridX(isXGridShow);
        // The dataset's series count (1 or 3) must equal the renderer count from colors;
        // getChartView keeps them equal by choosing colors with the same sleep test.
        XYMultipleSeriesDataset dataset = buildBarDataset(values,dataType);
        GraphicalView barChartView = ChartFactory.getBarChartView(context,
                dataset, renderer, type);
        return barChartView;
    }

    /**
     * 睡眠图表中 x 轴的时间标签（前一天 12:00 至当天 12:00）
     */
    private void addSleepTimeLabels(XYMultipleSeriesRenderer renderer, long time) {
        // The left edge shows the previous date. Each 12 slots cover six hours, which makes each
        // slot 30 minutes.
        renderer.addXTextLabel(0.5, "12:00\n"+ DateUtil.getSpecifyDateStr(time - Const.dayMs, "MM-dd") );
        renderer.addXTextLabel(12.5, "18:00");
        renderer.addXTextLabel(24.5, "24:00");
        renderer.addXTextLabel(36.5, "06:00");
        renderer.addXTextLabel(48.5, "12:00\n"+ DateUtil.getSpecifyDateStr(time, "MM-dd"));
    }

    // 计步图表中的 x 轴的日期表示法
    private void addTimeLabels(XYMultipleSeriesRenderer renderer) {
        // The bar for hour h is at x = h + 1 because buildBarDataset numbers points from 1, hence
        // "0" at 1 and "24" at 25, with one label every two hours.
        renderer.addXTextLabel(1, "0");
        renderer.addXTextLabel(3, "2");
        renderer.addXTextLabel(5, "4");
        renderer.addXTextLabel(7, "6");
        renderer.addXTextLabel(9, "8");
        renderer.addXTextLabel(11, "10");
        renderer.addXTextLabel(13, "12");
        renderer.addXTextLabel(15, "14");
        renderer.addXTextLabel(17, "16");
        renderer.addXTextLabel(19, "18");
        renderer.addXTextLabel(21, "20");
        renderer.addXTextLabel(23, "22");
        renderer.addXTextLabel(25, "24");
    }

    /**
     * Shared styling for every bar chart. It sets the x range and the y minimum, hides axes,
     * legend, pan and zoom, and centres x labels under the bars. Callers set label counts and the
     * x grid flag after it.
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer,
                                    String title, String xTitle, String yTitle, double xMin,
                                    double xMax, double yMin, double yMax, int axesColor,
                                    int labelsColor, float barSpacing,int[] margin) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setShowAxes(false);
        renderer.setPanEnabled(false);
        renderer.setShowLegend(false);
        renderer.setZoomEnabled(false,false);
        renderer.setBarSpacing(barSpacing);
        renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);
        renderer.setMargins(margin);
        renderer.setLabelsTextSize(30);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setGridColor(context.getResources().getColor(
                R.color.grid_color));
        renderer.setShowGridX(true);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, context.getResources().getColor(
                R.color.grid_color));
    }

    /**
     * Builds one series, or three for sleep, and each series walks only the first array in values,
     * numbering points 1, 2, 3 with k reset per series. Three entries with steps 10, 0, 5 give
     * points (1,10), (2,0), (3,5). values must hold at least one array, since get(0) throws on an
     * empty list.
     */
    protected XYMultipleSeriesDataset buildBarDataset(List<SportInfo[]> values,int dataType) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = 1;
        if (dataType == TYPE_SLEEP_TIME) {
            length = 3;
        }
        for (int i = 0; i < length; i++) {
            XYSeries series = new XYSeries("");
            int k = 0;
            for (SportInfo v:values.get(0)) {
                switch (dataType) {
                    case TYPE_STEP:
                        series.add(++k, v.getSteps());
                        break;

                    case TYPE_ACTIVE:
                        series.add(++k, v.getActive());
                        break;

                    case TYPE_DISTANCE:
                        series.add(++k, v.getDistance());
                        break;
                    case TYPE_CALORIES:
                        series.add(++k, v.getCalories());
                        break;
                    case TYPE_FLOOR:
                        series.add(++k, v.getFloor());
                        break;
                    case TYPE_SLEEP_TIME:
                        // The series index picks the sleep phase, in the same order as the colors
                        // built in getChartView.
                        if (i== 1) {
                            series.add(++k, v.getAwake());
                            Logger.I("buildDataSet", "awakeSleep:" + v.getAwake());
                        } else if (i == 0) {
                            series.add(++k, v.getDeepSleep());
                            Logger.I("buildDataSet", "deepSleep:" + v.getDeepSleep());
                        } else if (i == 2) {
                            series.add(++k, v.getLightSleep());
                            Logger.I("buildDataSet", "lightSleep:" + v.getLightSleep());
                        }
                        break;

                    // Weight adds no points and leaves an empty series, as does any type not
                    // listed.
                    case TYPE_WEIGHT:
                        break;
                }

            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * One renderer per color in array order, so renderer i colors series i of the dataset.
     */
    protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(colors[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }
}
