/*
 * Stand-in for AChartEngine (a chart renderer that no registry serves): only the members the app
 * calls. It keeps the data of a chart and draws nothing.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * Every method here has an empty body, so settings, series renderers and labels are dropped,
 * unlike AChartEngine, whose renderer keeps them for drawing.
 */
public class XYMultipleSeriesRenderer {
	public enum Orientation {
		HORIZONTAL
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
	}

	public void addXTextLabel(double x, String text) {
	}

	public void setOrientation(Orientation orientation) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setMargins(int[] margins) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setShowAxes(boolean show) {
	}

	public void setMarginsColor(int color) {
	}

	public void setBackgroundColor(int color) {
	}

	public void setApplyBackgroundColor(boolean apply) {
	}

	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}

	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setGridColor(int color) {
	}

	public void setShowGridX(boolean show) {
	}

	public void setXLabelsColor(int color) {
	}

	public void setYLabelsColor(int index, int color) {
	}

	public void setYAxisMin(double min) {
	}

	public void setPointSize(float size) {
	}

	public void setChartTitle(String title) {
	}

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setXAxisMin(double min) {
	}

	public void setXAxisMax(double max) {
	}

	public void setAxesColor(int color) {
	}

	public void setLabelsColor(int color) {
	}

	public void setBarSpacing(double spacing) {
	}
}
