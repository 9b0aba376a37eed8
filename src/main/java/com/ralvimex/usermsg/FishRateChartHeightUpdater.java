/*
 * Posted to the table view's queue, it copies the laid-out table height into tableHeight, which
 * updateRecentRate scales bars against.
 */
package com.ralvimex.usermsg;

final class FishRateChartHeightUpdater implements Runnable {
	private final FishRateChart chart;

	FishRateChartHeightUpdater(FishRateChart chart) {
		this.chart = chart;
	}

	@Override
	public final void run() {
		this.chart.tableHeight = this.chart.tableView.getHeight();
	}
}
