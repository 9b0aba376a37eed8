/*
 * Deferred skip check posted by AdActivity_; when run, it calls the base class timer body.
 */
package com.ralvimex.ad;

final class AutoSkipRunnable
  implements Runnable
{
  final AdActivity_ activity;

  AutoSkipRunnable(AdActivity_ activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.superStartSkipTimer();
  }
}
