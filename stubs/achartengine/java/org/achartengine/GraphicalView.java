/*
 * Stand-in for AChartEngine (a chart renderer that no registry serves): only the members the app
 * calls. It keeps the data of a chart and draws nothing.
 */
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.chart.XYChart;

/** A view holding the chart it was built from. */
public class GraphicalView extends View {
	private final XYChart chart;

	public GraphicalView(Context context, XYChart chart) {
		super(context);
		this.chart = chart;
	}

	public XYChart getChart() {
		return chart;
	}
}
