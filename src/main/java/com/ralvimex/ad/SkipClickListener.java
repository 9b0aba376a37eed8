/*
 * Click listener that AdActivity_ attaches to the skip view; each click runs skipAd, which ends
 * the ad.
 */
package com.ralvimex.ad;

import android.view.View;

final class SkipClickListener
  implements View.OnClickListener
{
  final AdActivity_ activity;

  SkipClickListener(AdActivity_ activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.skipAd();
  }
}
