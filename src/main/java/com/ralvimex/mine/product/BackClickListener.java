/*
 * Forwards a tap on the back button to the activity's goBack, which finishes the product list.
 */
package com.ralvimex.mine.product;

import android.view.View;

final class BackClickListener
implements View.OnClickListener
{
  final ProductActivity_ activity;

  BackClickListener(ProductActivity_ activity) {
	this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
	activity.goBack();
  }
}
