/*
 * Handles a pick in the filter menu. It sets the title text for the chosen item id, stores that id
 * as the fragment's filterType and triggers an automatic refresh. The refresh's onRefreshBegin
 * then calls requestMsgs for the new filter.
 */
package com.ralvimex.usermsg;

import android.view.View;

import com.ralvimex.util.UserSession;
import com.ralvimex.fishingapp.R;
import com.shehabic.droppy.DroppyClickCallbackInterface;

final class TypeMenuClickListener implements DroppyClickCallbackInterface {
    final UserMsgFragment fragment;

    TypeMenuClickListener(UserMsgFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public final void call(View v, int id) {

        switch (id) {
            case R.id.um_all:
                fragment.titleText.setText("全部");
                break;
            case R.id.um_my_care:
                // The two personal filters need a stored session. Without one, the login prompt
                // appears and return skips the update, so the filter and the title stay as they
                // were.
                if (!UserSession.isSessionStored()) {
                    UserSession.showLoginPrompt(fragment.getActivity());
                    return;
                }
                fragment.titleText.setText("我关注的");
                break;
            case R.id.um_mine:
                if (!UserSession.isSessionStored()) {
                    UserSession.showLoginPrompt(fragment.getActivity());
                    return;
                }
                fragment.titleText.setText("只看自己");
                break;
            case R.id.um_user:
                fragment.titleText.setText("只看钓友");
                break;
            case R.id.um_fishery:
                fragment.titleText.setText("只看钓场");
                break;
        }

        // Reached for any id unless a login check returned. An id not listed above leaves the
        // title unchanged and falls to the default branch of requestMsgs, which sends nothing.
        fragment.filterType = id;
        fragment.ptrFrame.autoRefresh();

    }
}
