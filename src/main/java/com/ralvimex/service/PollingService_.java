/*
 * Provides the runnable polling service and a builder for intents that start it.
 */
package com.ralvimex.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class PollingService_ extends PollingService {

    public final static class PollingServiceBuilder
        extends ServiceIntentBuilder<PollingServiceBuilder>
    {


        public PollingServiceBuilder(Context context) {
            super(context, PollingService_.class);
        }
    }


    public static PollingServiceBuilder builder(Context context) {
        return new PollingServiceBuilder(context);
    }

    @Override
    public final void onCreate() {
        // Each bean gets the service as its context and is set before the inherited onCreate runs,
        // so they already exist when it does.
        concernBean = new ConcernNotifierImpl(this);
        commentBean = new UmCommentSyncImpl(this);
        sysMsgBean = new SysMsgSyncImpl(this);
        praiseBean = new UmPraiseSyncImpl(this);
        fmAttentionBean = new MessageNotifier_(this);
        attentionBean = new UserMsgAttentionSyncImpl(this);
        backFillBean = new BackFillSyncImpl(this);
        super.onCreate();
    }

}
