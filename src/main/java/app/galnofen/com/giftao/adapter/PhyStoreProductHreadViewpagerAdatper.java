/*
 * Builds the swipeable photo header for a product page, with one square page per entry in the
 * product's photo list, each showing a network image sized from the screen width. The constructor
 * runs initListViews, which inflates every page up front and holds them in mListViews. The pager
 * callbacks then only attach and detach those prebuilt views by position. getCount reads the photo
 * list directly, so it matches mListViews only while the photo list is unchanged since
 * initListViews last ran.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.PhyStoreProductBean;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class PhyStoreProductHreadViewpagerAdatper extends PagerAdapter {
    private Context context;
    private PhyStoreProductBean.DataEntity dataEntity;
    private List<View> mListViews;
    private Activity activity;

    public PhyStoreProductHreadViewpagerAdatper(Context context, PhyStoreProductBean.DataEntity dataEntity,
                                                Activity activity) {
        this.context = context;
        this.dataEntity = dataEntity;
        this.activity = activity;
        initListViews();
    }

    public void initListViews() {
        // The same value sets both the minimum width and the minimum height of each page's
        // container, so the page is laid out square.
        int widths = (int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity);
        // The list is created lazily and cleared before it is refilled, so calling initListViews
        // again rebuilds the pages instead of appending duplicates.
        if (mListViews == null) {
            mListViews = new ArrayList<>();
        }
        if (dataEntity != null) {
            mListViews.clear();
            for (int i = 0; i < dataEntity.getPhoto().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.phystoreproducthreadviewpager, null);
                NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.phy_hread_vp);
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.hread_phy_prodcut_rl);
                relativeLayout.setMinimumWidth(widths);
                relativeLayout.setMinimumHeight(widths);
                imageView.setMinimumWidth(widths);
                imageView.setMaxHeight(widths);
                // The same drawable is shown while an image loads and when its request fails.
                imageView.setErrorImageResId(R.drawable.liwutao);
                imageView.setDefaultImageResId(R.drawable.liwutao);
                // A null or empty photo path skips the request and leaves the default drawable.
                // Otherwise the relative path is appended to the base URL.
                if (dataEntity.getPhoto().get(i).getUrl() != null && !"".equals(dataEntity.getPhoto().get(i).getUrl())) {
                    imageView.setImageUrl(BaseData.url + dataEntity.getPhoto().get(i).getUrl(),
                            AppController.getInstance().getImageLoader());
                }
                mListViews.add(view);
            }
        }

    }

    @Override
    public int getCount() {
        return dataEntity == null ? 0 : dataEntity.getPhoto().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(mListViews.get(position));// 删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
        // The prebuilt view is added rather than inflated, so the same view object comes back each
        // time its page returns on screen.
        container.addView(mListViews.get(position), 0);// 添加页卡
        return mListViews.get(position);
    }
}
