/*
 * Builds ViewPager pages from a list of image paths, one inflated themedetailhreaditme page per
 * path, with Glide loading BaseData.url plus the path. All pages are created eagerly in the
 * constructor and kept in mListViews. instantiateItem and destroyItem only attach and detach those
 * same views, so each page's key object is its view.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class CommunityThemeDetailHreadVpAdatper extends PagerAdapter {

    private Context context;
    private List<View> mListViews;
    private List<String> imgUrl;

    public CommunityThemeDetailHreadVpAdatper(Context context, List<String> imgUrl) {
        this.context = context;
        this.imgUrl = imgUrl;
        initListViews();
    }

    /**
     * Clears and rebuilds every page; a null imgUrl leaves mListViews as it was, which is empty on
     * the first call.
     */
    public void initListViews() {
        if (mListViews == null) {
            mListViews = new ArrayList<View>();
        }
        if (imgUrl != null) {
            mListViews.clear();
            for (int i = 0; i < imgUrl.size(); i++) {
                Log.e("log", "hreadViewPager");
                View view = LayoutInflater.from(context).inflate(R.layout.themedetailhreaditme, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.themedetailhreadviewpager);
                Glide.with(context).load(BaseData.url + imgUrl.get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                mListViews.add(view);
            }
        }
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the cached view but keeps it in mListViews so it can be attached again.
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserts the cached page at child index 0 and returns the same view, which
        // isViewFromObject compares by identity.
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
