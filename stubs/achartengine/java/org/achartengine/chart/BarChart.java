/*
 * Stand-in for AChartEngine (a chart renderer that no registry serves): only the members the app
 * calls. It keeps the data of a chart and draws nothing.
 */
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {
	public enum Type {
		DEFAULT, STACKED
	}

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
	}
}
