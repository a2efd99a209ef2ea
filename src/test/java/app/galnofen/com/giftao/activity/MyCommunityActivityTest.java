package app.galnofen.com.giftao.activity;

import static app.galnofen.com.giftao.fragment.CommunityFindFragmentTest.firstRow;
import static app.galnofen.com.giftao.fragment.CommunityFindFragmentTest.post;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.fragment.CommunityFindFragmentTest;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCommunityActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        GetUserInfo.setUserId("");
    }

    @Test
    public void showsOwnAndCommentedPostsAndDeletesOwn() throws Exception {
        String uid = Answer.newUser();
        String mine = "我的" + System.nanoTime();
        String other = "别人的" + System.nanoTime();
        post(uid, mine, 0);
        CommunityFindFragmentTest.send(BaseData.getAddDiscoverComment, "uid", uid, "id", post(Answer.newUser(), other, 0), "content", "赞");
        GetUserInfo.setUserId(uid);
        MyCommunityActivity screen = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        final ListView released = (ListView) screen.findViewById(R.id.mycommunity_release_lv);
        View row = firstRow(released, mine, R.id.community_find_title_tvs);
        screen.findViewById(R.id.comm_tab_prodcut_tv).performClick();
        firstRow((ListView) screen.findViewById(R.id.mycommunity_collect_lv), other, R.id.community_find_title_tvs);

        row.findViewById(R.id.deletedis_img).performClick();
        Screens.waitFor(() -> released.getAdapter().getCount() == 0);
        assertEquals("false", new JSONObject(HttpUtils.main(BaseData.getSendDiscover, Answer.strings("uid", uid))).getString("status"));
    }
}
