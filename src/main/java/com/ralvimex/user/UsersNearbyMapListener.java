/*
 * Forwards every click on its view to the fragment's openMap(), ignoring which view was clicked,
 * so one listener can serve any view.
 */
package com.ralvimex.user;

import android.view.View;

final class UsersNearbyMapListener
    implements View.OnClickListener
{

    UsersNearbyMapListener(UsersNearbyFragmentImpl fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.openMap();
    }

    final UsersNearbyFragmentImpl fragment;
}
