/*
 * Shows friends from a list of WishListFriendBean.DataEntity, each row a round avatar loaded from
 * BaseData.url plus the entity's photo path, and the entity's nickname. setDataEntity swaps the
 * list reference and redraws, so the caller can hand in a new list rather than change the old one.
 * Rows reuse their views through a holder kept in the view's tag.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.WishListFriendBean;
import app.galnofen.com.giftao.view.CircleImageView;

import java.util.List;

/**
 * 心愿清单的好友适配器
 */
public class WishListFriendAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount then reports 0 rows.
     */
    private List<WishListFriendBean.DataEntity> dataEntity;

    public WishListFriendAdapter(Context context, List<WishListFriendBean.DataEntity> dataEntity) {
        this.context = context;
        this.dataEntity = dataEntity;
    }

    /**
     * Replaces the shown list; passing null empties the view.
     */
    public void setDataEntity(List<WishListFriendBean.DataEntity> dataEntity) {
        this.dataEntity = dataEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataEntity == null ? 0 : dataEntity.size();
    }

    @Override
    public long getItemId(int position) {
        return dataEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return dataEntity.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WishListHoldView wishListHoldView = null;
        if (convertView == null) {
            wishListHoldView = new WishListHoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.wishlistfriensitem, null);
            wishListHoldView.userImg = (CircleImageView) convertView.findViewById(R.id.wish_list_friend_item_user_photo_img);
            wishListHoldView.userName = (TextView) convertView.findViewById(R.id.wish_list_friend_item_user_name_tv);
            convertView.setTag(wishListHoldView);
        } else {
            wishListHoldView = (WishListHoldView) convertView.getTag();
        }
        // Fallback images are set before the URL so a pending or failed load shows the bundled
        // drawable.
        wishListHoldView.userImg.setDefaultImageResId(R.drawable.liwutao);
        wishListHoldView.userImg.setErrorImageResId(R.drawable.liwutao);
        wishListHoldView.userImg.setImageUrl(BaseData.url + dataEntity.get(position).getPhoto(),
                AppController.getInstance().getImageLoader());
        wishListHoldView.userName.setText(dataEntity.get(position).getNickname());
        return convertView;
    }

    /**
     * View references looked up once per inflated row and kept in its tag.
     */
    class WishListHoldView {
        CircleImageView userImg;
        TextView userName;
    }
}
