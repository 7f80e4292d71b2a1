/*
 * Stand-in for AChartEngine (a chart renderer that no registry serves): only the members the app
 * calls. It keeps the data of a chart and draws nothing.
 */
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}

	public void add(Date x, double y) {
		add(x.getTime(), y);
	}
}
