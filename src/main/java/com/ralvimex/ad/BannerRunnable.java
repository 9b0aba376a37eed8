/*
 * Posted by GeneratedBannerView with a four-second delay to run one base auto-scroll step.
 */
package com.ralvimex.ad;

final class BannerRunnable
  implements Runnable
{
  final GeneratedBannerView view;

  BannerRunnable(GeneratedBannerView view)
  {
    this.view = view;
  }
  
  @Override
  public final void run()
  {
    this.view.superAutoScroll();
  }
}
