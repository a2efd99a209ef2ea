/*
 * Opens MyWishListActivity for the friend tapped in a list, with the launch tagged "myFriend" and
 * that friend's uid, nickname and photo passed along. setWishListFriendBean can swap the bean
 * after data reloads, and the next tap reads from the new bean.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.MyWishListActivity;
import app.galnofen.com.giftao.gifttaobeanall.WishListFriendBean;

public class WishListItemOnClick implements AdapterView.OnItemClickListener {
    private Context context;
    private WishListFriendBean wishListFriendBean;

    public WishListItemOnClick(WishListFriendBean wishListFriendBean, Context context) {
        this.wishListFriendBean = wishListFriendBean;
        this.context = context;
    }

    public void setWishListFriendBean(WishListFriendBean wishListFriendBean) {
        this.wishListFriendBean = wishListFriendBean;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(context, MyWishListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Tag", "myFriend");
        // The data index is the list position minus one, so a tap at position 3 reads data entry
        // 2, and position 0 has no matching entry because it would ask for index -1.
        bundle.putString("Uid", wishListFriendBean.getData().get(i - 1).getUid());
        bundle.putString("Name", wishListFriendBean.getData().get(i - 1).getNickname());
        bundle.putString("photo", wishListFriendBean.getData().get(i - 1).getPhoto());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
