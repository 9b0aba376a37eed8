/*
 * Schedules the alarms that drive PollingService. startPolling(Context) must run first, because it
 * stores the application context and AlarmManager in static fields that the other methods read. It
 * then starts the service and arms one repeating alarm for each action in POLLING_ACTIONS. Each
 * alarm sends a service intent whose action selects the work done in
 * PollingService.onStartCommand, and scheduleBackFill arms one-shot alarms for single back-fill
 * reminders.
 */
package com.ralvimex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class AlarmScheduler {

    public static Context appContext;

    public static AlarmManager alarmManager;

    /** The polling actions of PollingService, and how often each runs. */
    static final String[] POLLING_ACTIONS = {"SysMsg", "UmPraise", "UmComment", "UmAttention",
            "FmAttention", "UmBackFill", "UserConcern"};
    static final int POLLING_SECONDS = 60;

    /**
     * Starts every polling action: after a login, and at the start when a login is stored. The
     * service is started at once, so it handles the follow and fan lists fetched with the login.
     */
    public static void startPolling(Context context) {
        appContext = context.getApplicationContext();
        alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        PollingService_.builder(appContext).start();
        for (String action : POLLING_ACTIONS) {
            startPolling(action, POLLING_SECONDS);
        }
    }

    /** Stops every polling action: on logout. */
    public static void stopPolling() {
        for (String action : POLLING_ACTIONS) {
            // PendingIntents are matched on the intent's action, not its extras, so with request
            // code 0 each action maps to one alarm, and rebuilding it here finds that alarm to
            // cancel. Back-fill trigger alarms use other actions, so they stay armed.
            Intent alarmIntent = PollingService_.builder(appContext).action(action).get();
            alarmManager.cancel(PendingIntent.getService(appContext, 0, alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public static void startPolling(String action, int setting) {

        Intent alarmIntent = PollingService_.builder(appContext)
                .action(action).get();
        PendingIntent operation = PendingIntent.getService(appContext,
                0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // setting is in seconds: 60 gives a 60000 ms interval, and the first run comes one
        // interval after this call, not at once.
        long interval = setting * 1000;
        long triggerAt = System.currentTimeMillis() + interval;

        // Cancelling first replaces any alarm already set for this action instead of adding a
        // second one.
        alarmManager.cancel(operation);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval,
                operation);
    }

    public static void scheduleBackFill(int secOffset, String key,
            int times, int index) {

        // The key is part of the action, so each back-fill item gets its own alarm. A new call for
        // the same key replaces that item's pending alarm and, through FLAG_UPDATE_CURRENT, its
        // extras.
        String action = "UmBackFill_Trigger_" + key;
        Intent alarmIntent = PollingService_.builder(appContext)
                .action(action)
                .extra("um_id", key)
                .extra("times", times)
                .extra("index", index).get();
        PendingIntent operation = PendingIntent.getService(appContext,
                0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAt = System.currentTimeMillis() + 1000 * secOffset;

        alarmManager.cancel(operation);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, operation);
    }

}
