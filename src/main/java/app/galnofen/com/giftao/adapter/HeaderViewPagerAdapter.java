/*
 * Builds the pages of an ad carousel from HreadViewPagerBean, one image page per data entry. Each
 * image is sized to the full screen width and to that width divided by 2.5 in height. A click
 * opens ProjectDetailActivity with the entry's topic id, name, desc and photo in a Bundle. Pages
 * are built eagerly into mListViews. setAdsBean rebuilds them, and because getItemPosition returns
 * POSITION_NONE, the ViewPager discards its old pages and asks for new ones.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.ProjectDetailActivity;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewPagerAdapter extends PagerAdapter {

    private HreadViewPagerBean adsBean;
    private Context context;
    private List<View> mListViews;
    private Activity activity;


    public HeaderViewPagerAdapter(Context context, HreadViewPagerBean adsBean, Activity activity) {
        this.context = context;
        this.adsBean = adsBean;
        this.activity = activity;
        initListViews();
    }

    public void initListViews() {
        // Screen width drives the page size: a 1080 px screen gives images 1080 wide and 432 high
        // (1080 / 2.5).
        float widths = GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity);
        if (mListViews == null) {
            mListViews = new ArrayList<View>();
        }
        // A null adsBean keeps the existing pages; a non-null one must have a non-null data list.
        if (adsBean != null) {
            mListViews.clear();
            for (int i = 0; i < adsBean.data.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.ads_imageview, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.home_ads_img);
                imageView.setMinimumWidth((int) widths);
                imageView.setMinimumHeight((int) (widths / 2.5));
                imageView.setMaxHeight((int) (widths / 2.5));
                imageView.setMaxWidth((int) widths);
                Glide.with(context).load(BaseData.url + adsBean.data.get(i).topicPhoto).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                // The entry's fields are copied into final locals so each page's listener keeps
                // its own entry's values.
                final String straid = adsBean.data.get(i).topicInfoID;
                final String name = adsBean.data.get(i).topicName;
                final String desc = adsBean.data.get(i).desc;
                final String photo = adsBean.data.get(i).topicPhoto;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProjectDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", straid);
                        bundle.putString("name", name);
                        bundle.putString("desc", desc);
                        bundle.putString("photo", photo);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                mListViews.add(view);
            }
        }
    }

    /**
     * The views must be rebuilt before notifyDataSetChanged so that instantiateItem hands out the
     * new pages.
     */
    public void setAdsBean(HreadViewPagerBean adsBean) {
        this.adsBean = adsBean;
        initListViews();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts adsBean.data, which matches mListViews because initListViews builds one view per
        // entry.
        return adsBean == null ? 0 : adsBean.data.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the object the pager passes back, which is the page view returned by
        // instantiateItem.
        container.removeView((View) object);
    }

    // Every page is rebuilt by setAdsBean, so none of the old page objects stays.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Attaches the prebuilt page at child index 0 and returns it as the page key.
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
