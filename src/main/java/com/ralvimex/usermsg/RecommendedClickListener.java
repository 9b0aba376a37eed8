/*
 * Sends a recommended-item click to the item view's onProductClick and does nothing with the
 * clicked view.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class RecommendedClickListener
  implements View.OnClickListener
{
  final UserMsgItemView_ target;
  
  RecommendedClickListener(UserMsgItemView_ itemView)
  {
    target = itemView;
  }
  
  public final void onClick(View view)
  {
    target.onProductClick();
  }
}
