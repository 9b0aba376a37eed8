package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the product list entry.
 */
final class ProductClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  ProductClickListener(MineHomeFragment_ paramMineHomeFragment_) {
	fragment = paramMineHomeFragment_;
  }
  
  @Override
  public final void onClick(View paramView)
  {
	fragment.openProductList();
  }
}
