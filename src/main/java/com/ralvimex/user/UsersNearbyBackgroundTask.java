package com.ralvimex.user;

import java.util.List;

/**
 * Runs the base fragment's saveUsers on the background executor for one batch of users.
 */
final class UsersNearbyBackgroundTask extends org.androidannotations.api.BackgroundExecutor.Task
{

    UsersNearbyBackgroundTask(UsersNearbyFragmentImpl usersnearbyfragmentimpl, String s, String s1, List list)
    {
        super(s, 0, s1);
        fragment = usersnearbyfragmentimpl;
        users = list;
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
            // A failure goes to the default uncaught exception handler instead of being dropped
            // silently by the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    final UsersNearbyFragmentImpl fragment;
    private final List users;
}
