/*
 * Stand-in for AChartEngine (a chart renderer that no registry serves): only the members the app
 * calls. It keeps the data of a chart and draws nothing.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	public void setFillPoints(boolean fill) {
	}

	public void setLineWidth(float width) {
	}

	public void setPointStyle(PointStyle style) {
	}
}
