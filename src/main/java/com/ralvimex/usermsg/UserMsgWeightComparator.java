/*
 * Orders UserMsg entries by push weight, largest first, so updateAxisLabels can read the biggest
 * weight from the head of its sorted copy.
 */
package com.ralvimex.usermsg;

import com.seltadex.entity.UserMsg;

import java.util.Comparator;

final class UserMsgWeightComparator implements Comparator {
	private final FishRateChart chart;

	UserMsgWeightComparator(FishRateChart chart) {
		this.chart = chart;
	}

	/**
	 * It returns 1 when the first weight is smaller, so "12" against "30" gives 1 and the 30 sorts
	 * first. If the first parse throws, both weights stay 0 and the pair counts as equal. If only
	 * the second throws, that weight is compared as 0.
	 */
	private static int compareWeight(UserMsg um1, UserMsg um2) {

		int ret = 0;

		String um_pushweight1 = um1.getUm_pushweight();
		String um_pushweight2 = um2.getUm_pushweight();

		int weight1 = 0;
		int weight2 = 0;
		try {
			weight1 = Integer.parseInt(um_pushweight1);
			weight2 = Integer.parseInt(um_pushweight2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (weight1 < weight2) {
			ret = 1;
		} else if (weight1 > weight2) {
			ret = -1;
		}

		return ret;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		UserMsg um1 = (UserMsg) o1;
		UserMsg um2 = (UserMsg) o2;
		return compareWeight(um1, um2);
	}
}
