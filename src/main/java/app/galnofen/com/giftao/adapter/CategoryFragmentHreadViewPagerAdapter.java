/*
 * Pager adapter for a row of promoted topics. initListViews builds one page view per entry of the
 * bean in advance. Each page shows the topic image and name, and tapping the image opens
 * StrategyInfoDetailActivity with the topic's id, name and photo. instantiateItem and destroyItem
 * only attach and detach these prebuilt views.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.StrategyInfoDetailActivity;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragmentHreadViewPagerAdapter extends PagerAdapter{
	
	
	/**
	 * The view at index i belongs to adsBean.data entry i. The views are kept for the adapter's
	 * whole life and reused.
	 */
	private List<View> mListViews;
	private Context context;
	private HreadViewPagerBean adsBean;
	
	
	public CategoryFragmentHreadViewPagerAdapter(Context context,HreadViewPagerBean adsBean){
		this.context = context;
		this.adsBean = adsBean;
		initListViews();
	}
	
	/**
	 * Old views are cleared only when a bean is present. A null bean leaves them in place, but
	 * getCount then reports 0.
	 */
	public void initListViews(){
		if (mListViews == null) {
			mListViews = new ArrayList<View>();
			
		}
		if (adsBean != null && mListViews != null) {
			mListViews.clear();
			for(int i = 0 ; i < adsBean.data.size(); i++){
				View v = LayoutInflater.from(context).inflate(R.layout.categoryhreadviewpager, null);
				NetworkImageView imageView = (NetworkImageView) v.findViewById(R.id.category_ads_img);
				imageView.setDefaultImageResId(R.drawable.backgrounds);
				imageView.setErrorImageResId(R.drawable.backgrounds);
				imageView.setImageUrl(BaseData.url+adsBean.data.get(i).topicPhoto,AppController.getInstance().getImageLoader());
				// Copied into final locals so each page's click listener keeps its own topic
				// values.
				final String straid = adsBean.data.get(i).topicInfoID;
				final String name = adsBean.data.get(i).topicName;
				final String photo = adsBean.data.get(i).topicPhoto;
				TextView nameText = (TextView) v.findViewById(R.id.category_ads_tv);
				nameText.setText(name);
				/**给图片加监听事件*/
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, StrategyInfoDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", straid);
						bundle.putString("name", name);
						bundle.putString("photo", photo);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				mListViews.add(v);
			}
		}
	}
	
	
	/**
	 * The views are rebuilt before notifyDataSetChanged, so the pager asks for the new pages.
	 */
	public void setAdsBean(HreadViewPagerBean adsBean){
		this.adsBean = adsBean;
		initListViews();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Matches the number of views built in initListViews for the same bean.
		return adsBean == null ? 0 : adsBean.data.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view. It stays in mListViews for the next instantiateItem.
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page view itself is returned as the key, so isViewFromObject compares by identity.
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

}
