/*
 * Screen for adding friends, with a pull-to-refresh list and an entry point to search. The @Click
 * annotations tie the back icon, the search view and three menu views to methods, and the listener
 * classes in this package call those same methods. As its own PtrHandler, the activity decides
 * from the friend list whether a pull may start. It ends every refresh at once.
 */
package com.ralvimex.mine;

import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.search.SearchActivity_;
import com.ralvimex.user.UserAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_addfriends)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class AddFriendsActivity
    extends BaseActivity
    implements in.srain.cube.views.ptr.PtrHandler
{
    @Bean
    UserAdapter friendService;

    @ViewById
    ListView friendList;

    @ViewById
    PtrClassicFrameLayout refreshLayout;

    @Click(R.id.add_friends_menu_one)
    public static void onMenuOneClicked() {}

    @Click(R.id.add_friends_menu_two)
    public static void onMenuTwoClicked() {}

    @Click(R.id.add_friends_menu_three)
    public static void onMenuThreeClicked() {}

    @Click(R.id.icon)
    public final void onBackClicked()
    {
        finish();
    }

    // A pull may start only when friendList can be pulled down. The content view passed in is
    // ignored in favour of that list.
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
    {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.friendList, header);
    }

    // Nothing is loaded here, so the refresh ends at once.
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        frame.refreshComplete();
    }

    @Click(R.id.search)
    public final void onSearchClicked()
    {
        SearchActivity_.intent(this).withSearchType("1").withUserType("1,2,3").withHint("请输入钓友昵称").start();
    }
}
