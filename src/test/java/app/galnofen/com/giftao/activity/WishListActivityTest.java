/*
 * Drives the wish-list screens under Robolectric: the friends list opens a friend's wishes, and a
 * wish opens its buy page. Each hop is checked through the Intent the shadow activity records, and
 * that Intent is then used to build the next screen. Screens.server() runs once as the class
 * loads, before any test. The @After hook clears the user that GetUserInfo holds statically, so no
 * test inherits another's login. A second test covers the logged-out and empty paths, which end in
 * toasts.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WishListActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        // Runs after every test, passing or failing, because screens built in later tests read
        // this static user id.
        GetUserInfo.setUserId(null);
        GetUserInfo.setNickName(null);
    }

    /** Taps a list row as a user does: the row's own view, at its position. */
    static void tap(ListView list, int position) {
        // The row view is built fresh from the adapter rather than taken from the list's children,
        // so the click works even before the list has laid out. The position is passed unchanged,
        // so it must already count any header rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void aFriendOpensTheirWishesAndAWishItsBuyPage() throws Exception {
        String uid = Answer.newUser();
        // Sent before the screen is built, so the screen's first read of the friends list already
        // includes fid 2.
        HttpUtils.main(BaseData.getMyWishFocus, Answer.strings("uid", uid, "fid", "2"));
        GetUserInfo.setUserId(uid);
        WishListActivity wishList = Robolectric.buildActivity(WishListActivity.class).setup().get();
        final ListView friends = (ListView) wishList.findViewById(R.id.wish_list_lv);
        // The list fills from an answer that arrives after setup, so reading the adapter before
        // both rows are present would see too few.
        Screens.waitFor(() -> friends.getCount() == 2);
        TextView name = (TextView) friends.getAdapter().getView(1, null, friends).findViewById(R.id.wish_list_friend_item_user_name_tv);
        assertEquals("阿淘", name.getText().toString());

        tap(friends, 1);
        Intent intent = shadowOf(wishList).getNextStartedActivity();
        assertEquals(MyWishListActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded Intent is passed in, so the friend's screen gets exactly the extras the tap
        // put there.
        MyWishListActivity theirs = Robolectric.buildActivity(MyWishListActivity.class, intent).setup().get();
        assertEquals("阿淘", ((TextView) theirs.findViewById(R.id.mywish_list_user_name_tv)).getText().toString());
        final ListView wishes = ((PullToRefreshListView) theirs.findViewById(R.id.my_wish_pull_lv)).getRefreshableView();
        Screens.waitFor(() -> wishes.getCount() == 3);
        TextView note = (TextView) wishes.getAdapter().getView(2, null, wishes).findViewById(R.id.my_wish_product_desc_tv);
        assertEquals("办公用", note.getText().toString());

        tap(wishes, 2);
        Intent buy = shadowOf(theirs).getNextStartedActivity();
        assertEquals(BuyNowActivity.class.getName(), buy.getComponent().getClassName());
        // The buy page's address is BaseData.url followed by the share path and the wish's product
        // id, p5 for the third wish.
        assertEquals(BaseData.url + "/Share/Index?kind=products&id=p5", buy.getStringExtra("url"));
    }

    @Test
    public void noFriendsNoWishesAndNoOneLoggedIn() throws Exception {
        WishListActivity loggedOut = Robolectric.buildActivity(WishListActivity.class).setup().get();
        assertEquals("请登录..", ((TextView) loggedOut.findViewById(R.id.wish_list_user_name_tv)).getText().toString());
        Screens.waitFor(() -> "没有数据！".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the next wait cannot be met by the toast the logged-out screen already
        // showed.
        ShadowToast.reset();
        GetUserInfo.setUserId(Answer.newUser());
        WishListActivity wishList = Robolectric.buildActivity(WishListActivity.class).setup().get();
        Screens.waitFor(() -> "没有数据！".equals(ShadowToast.getTextOfLatestToast()));

        wishList.findViewById(R.id.wish_list_user_photo).performClick();
        Intent mine = shadowOf(wishList).getNextStartedActivity();
        // Tapping one's own photo marks the started screen with Tag "mySelf", which the wish
        // screen built next receives.
        assertEquals("mySelf", mine.getStringExtra("Tag"));
        Robolectric.buildActivity(MyWishListActivity.class, mine).setup();
        Screens.waitFor(() -> "数据为空！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
