/*
 * Drop-down menu callback that only writes the clicked position to the debug log and leaves the
 * ranking activity unchanged.
 */
package com.ralvimex.fishery;

import android.util.Log;
import android.view.View;

import com.shehabic.droppy.DroppyClickCallbackInterface;

final class RankingLogClickListener implements DroppyClickCallbackInterface {
    final FisheryRankingActivity rankingActivity;

    RankingLogClickListener(FisheryRankingActivity activity) {
        rankingActivity = activity;
    }

    @Override
    public final void call(View view, int position) {
		Log.d("Clicked on ", String.valueOf(position));
	}
}
