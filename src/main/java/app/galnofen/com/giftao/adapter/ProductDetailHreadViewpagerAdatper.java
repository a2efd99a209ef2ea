/*
 * Feeds the image pager at the top of a product detail screen, with one page per entry in
 * productDetailBean.data.mainPhoto. initListViews builds every page view ahead of time into
 * mListViews and sizes each one from the screen width. instantiateItem and destroyItem only attach
 * and detach those prebuilt views. setProductDetailBean rebuilds the list before it notifies the
 * pager, so that getCount and mListViews stay the same length.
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
import app.galnofen.com.giftao.gifttaobeanall.ProductDetailBean;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * hread view apapter
 */

public class ProductDetailHreadViewpagerAdatper extends PagerAdapter {
    private Context context;
    private ProductDetailBean productDetailBean;
    private Activity activity;
    private List<View> mListViews;

    public ProductDetailHreadViewpagerAdatper(Context context, ProductDetailBean productDetailBean, Activity activity) {
        this.context = context;
        this.productDetailBean = productDetailBean;
        this.activity = activity;
        initListViews();
    }

    //获取view
    public void initListViews() {
        // The screen width in pixels is used for both sides; on a 1080-pixel-wide screen each page
        // is at least 1080 by 1080.
        int widths = (int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity);

        // The list is created once and cleared only when a bean is present; with a null bean it is
        // left alone, and getCount reports 0.
        if (mListViews == null) {
            mListViews = new ArrayList<View>();
        }
        if (productDetailBean != null) {
            mListViews.clear();
            for (int i = 0; i < productDetailBean.data.mainPhoto.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.productdetatilhreadviewpager, null);
                NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.productdetailhreadviewpager);
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.hread_prodcut_detail_rl);
                relativeLayout.setMinimumWidth(widths);
                relativeLayout.setMinimumHeight(widths);
                imageView.setMinimumWidth(widths);
                // The image's height is capped at the screen width, so it fits inside the square
                // minimum of its container.
                imageView.setMaxHeight(widths);

                imageView.setErrorImageResId(R.drawable.liwutao);
                imageView.setDefaultImageResId(R.drawable.liwutao);

                // An empty photo path skips the network load and leaves the default image; any
                // other path is joined to BaseData.url.
                if (!"".equals(productDetailBean.data.mainPhoto.get(i).url)) {
                    imageView.setImageUrl(BaseData.url + productDetailBean.data.mainPhoto.get(i).url, AppController.getInstance().getImageLoader());
                }
                mListViews.add(view);
            }
        }
    }

    public void setProductDetailBean(ProductDetailBean productDetailBeans) {
        //更新内容
        productDetailBean = productDetailBeans;
        initListViews();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from the bean, not from mListViews; the two match once initListViews has
        // run for the same bean.
        return productDetailBean == null ? 0 : productDetailBean.data.mainPhoto.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key object and the view are
        // compared by identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view for the position is added to the container and returned as its own
        // key.
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

}
