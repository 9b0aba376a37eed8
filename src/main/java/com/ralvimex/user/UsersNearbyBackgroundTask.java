/*
 * Wraps one call to the fragment's inherited user-saving code as a background executor task, with
 * zero delay and the caller's id and serial. Anything thrown while saving goes to the thread's
 * default uncaught handler rather than out of execute().
 */
package com.ralvimex.user;

import java.util.List;

final class UsersNearbyBackgroundTask extends org.androidannotations.api.BackgroundExecutor.Task
{

    UsersNearbyBackgroundTask(UsersNearbyFragmentImpl fragment, String id, String serial, List users)
    {
        super(id, 0, serial);
        this.fragment = fragment;
        this.users = users;
    }

    @Override
    public final void execute()
    {
        try
        {
            fragment.callSuperSaveUsers(users);
        }
        catch (Throwable throwable)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    final UsersNearbyFragmentImpl fragment;
    private final List users;
}
