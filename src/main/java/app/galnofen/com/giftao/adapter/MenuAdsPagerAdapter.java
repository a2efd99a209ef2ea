/*
 * Pages a banner of images, one NetworkImageView per entry in the bean's data, each loading
 * BaseData.url plus that entry's topicPhoto. All page views are built up front by initListViews
 * and held in mListViews, indexed by page position. setAdsBean swaps the data, rebuilds the views
 * and notifies the pager. instantiateItem attaches the prebuilt view and returns it as the page
 * key, which isViewFromObject matches by identity.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class MenuAdsPagerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount reports no pages.
	 */
	private HreadViewPagerBean adsBean;
	/**
	 * After initListViews its size equals adsBean.data.size(), which is what keeps
	 * instantiateItem's get(position) in range.
	 */
	private List<ImageView> mListViews;

	public MenuAdsPagerAdapter(Context context, HreadViewPagerBean adsBean) {
		this.context = context;
		this.adsBean = adsBean;
		initListViews();
	}

	/**
	 * The list is cleared and refilled rather than replaced. With a null adsBean the old views are
	 * left in place, but getCount then reports 0, so none are shown.
	 */
	public void initListViews() {
		if (mListViews == null) {
			// 将要显示的View控件存到集合中
			mListViews = new ArrayList<ImageView>();
		}
		if (adsBean != null && mListViews != null) {
			mListViews.clear();
			// adsBean.data must be non-null whenever adsBean is; five entries yield five views at
			// indices 0 to 4.
			for (int i = 0; i < adsBean.data.size(); i++) {
				// 预先加载图片
				Log.e("test", BaseData.url + adsBean.data.get(i).topicPhoto);
				// The ads_imageview layout root must be a NetworkImageView for this cast; it is
				// inflated without a parent so the pager can attach it later.
				NetworkImageView imageView = (NetworkImageView) LayoutInflater
						.from(context).inflate(R.layout.ads_imageview, null);
				imageView.setDefaultImageResId(R.drawable.ic_launcher);
				imageView.setErrorImageResId(R.drawable.logohomenavifours);
				Log.i("test", adsBean.data.get(i).toString());
				imageView.setImageUrl(BaseData.url+ adsBean.data.get(i).topicPhoto, AppController.getInstance().getImageLoader());
				mListViews.add(imageView);
			}
		}
	}

	public void setAdsBean(HreadViewPagerBean adsBean) {
		this.adsBean = adsBean;
		initListViews();
		// Views are rebuilt before the notify, so pages created in response already read the new
		// list.
		notifyDataSetChanged();
	}

	// 获取图片的个数方法
	@Override
	public int getCount() {
		// Matches the size of mListViews, so every position the pager asks for has a view.
		return adsBean == null ? 0 : adsBean.data.size();
	}

	// 移除一个给定的position位置的view显示内容
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// The page object is the ImageView itself, so removing that object undoes
		// instantiateItem, even after setAdsBean has rebuilt mListViews.
		container.removeView((View) object);
	}

	// Every page is rebuilt by setAdsBean, so none of the old page objects stays.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		container.addView(mListViews.get(position), 0);

		// The view itself is the page key, which is what lets destroyItem remove it directly.
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because each key is the very view that was added.
		return view == object;
	}

}
