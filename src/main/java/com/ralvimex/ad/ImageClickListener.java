/*
 * Click listener that AdActivity_ attaches to the ad image; it forwards each click to onAdClicked.
 */
package com.ralvimex.ad;

import android.view.View;

final class ImageClickListener
  implements View.OnClickListener
{
  final AdActivity_ activity;

  ImageClickListener(AdActivity_ activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.onAdClicked();
  }
}
