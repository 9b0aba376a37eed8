/*
 * Click listener that keeps the home fragment it was given and, on any click, calls
 * openProductList on it, ignoring which view was clicked.
 */
package com.ralvimex.mine;

import android.view.View;

/**
 * Forwards clicks to the product list entry.
 */
final class ProductClickListener
implements View.OnClickListener
{
  final MineHomeFragment_ fragment;

  ProductClickListener(MineHomeFragment_ fragment) {
	this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
	fragment.openProductList();
  }
}
