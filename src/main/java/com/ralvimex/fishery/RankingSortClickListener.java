/*
 * Sort-menu callback that maps the clicked item id to a label text and a sort key, stored as
 * sortLabel's tag. It then starts an automatic refresh, so loadRanking requests page one with that
 * key.
 */
package com.ralvimex.fishery;

import android.util.Log;
import android.view.View;

import com.ralvimex.fishingapp.R;
import com.shehabic.droppy.DroppyClickCallbackInterface;

final class RankingSortClickListener implements DroppyClickCallbackInterface {
    final FisheryRankingActivity rankingActivity;

    RankingSortClickListener(FisheryRankingActivity activity) {
        rankingActivity = activity;
    }

    @Override
    public final void call(View view, int id) {
		Log.d("Clicked on ", String.valueOf(id));

		switch (id) {
		case R.id.u_total_star:
			rankingActivity.sortLabel.setText("智能排序");
			rankingActivity.sortLabel.setTag("u_total_star");
			break;
		
		case R.id.u_environment_star:
			rankingActivity.sortLabel.setText("按环境排序");
			rankingActivity.sortLabel.setTag("u_environment_star");
			break;
		
		case R.id.u_service_star:
			rankingActivity.sortLabel.setText("按服务排序");
			rankingActivity.sortLabel.setTag("u_service_star");
			break;
		
		case R.id.u_price_star:
			rankingActivity.sortLabel.setText("按价格排序");
			rankingActivity.sortLabel.setTag("u_price_star");
			break;
		}

		// Runs for any id, so an id that matches no case refreshes using the previous tag.
		rankingActivity.refreshLayout.autoRefresh();
	}
}
