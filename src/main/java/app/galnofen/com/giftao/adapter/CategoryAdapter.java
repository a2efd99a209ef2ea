/*
 * Adapter that shows the topics of one tab of a category bean, each as an image with a name. The
 * index picks which entry of the bean's data is shown. setCategoryBean swaps the bean and the tab
 * together and then refreshes. getView reuses rows through a holder and loads each image from
 * BaseData.url joined with the topic's relative url.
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
import app.galnofen.com.giftao.gifttaobeanall.CategoryFragmentCategoryBean;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 品类展示适配器
 * */
public class CategoryAdapter extends BaseAdapter{
	
	
	private Context context;
	/**
	 * 当前标签页
	 * */
	private int index = 0;
	
	/**
	 * May be null, which gives an empty view. When it is not null, index must be a valid position
	 * in its data.
	 */
	private CategoryFragmentCategoryBean categoryBean;
	
	
	
	public CategoryAdapter(Context context,CategoryFragmentCategoryBean categoryBean){
		this.context = context;
		this.categoryBean = categoryBean;
	}
	
	/**
	 * Both fields are set before notifyDataSetChanged, so getCount and getView read the new tab
	 * right away.
	 */
	public void setCategoryBean(CategoryFragmentCategoryBean categoryBean,int index){
		this.categoryBean = categoryBean;
		this.index = index;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null bean gives 0 rows. An index beyond the data list throws here.
		return categoryBean == null ? 0 : categoryBean.data.get(index).topic.size();
	}

	@Override
	public long getItemId(int position) {
		return categoryBean.data.get(index).topic.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryBean.data.get(index).topic;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CategoryHolderView categoryHolderView;
		// Views are found once when a row is inflated and kept in the tag. Recycled rows reuse
		// them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.categoryitem, null);
			categoryHolderView = new CategoryHolderView();
			categoryHolderView.categoryImg = (NetworkImageView) convertView.findViewById(R.id.category_item_img);
			categoryHolderView.categoryTv = (TextView) convertView.findViewById(R.id.category_itme_tv);
			convertView.setTag(categoryHolderView);
		} else {
			categoryHolderView = (CategoryHolderView) convertView.getTag();
		}
		// The placeholders are set on every bind because recycled rows keep their old settings.
		// The same image covers both loading and error.
		categoryHolderView.categoryImg.setErrorImageResId(R.drawable.backgrounds);
		categoryHolderView.categoryImg.setDefaultImageResId(R.drawable.backgrounds);
		
		// The stored url is relative. For example, BaseData.url followed by "a.png" is the address
		// that gets loaded.
		categoryHolderView.categoryImg.setImageUrl(BaseData.url+categoryBean.data.get(index).topic.get(position).url,AppController.getInstance().getImageLoader());
		categoryHolderView.categoryTv.setText(categoryBean.data.get(index).topic.get(position).name);
		return convertView;
	}
	
	
	/**
	 * Keeps the row's image and title views between binds.
	 */
	class CategoryHolderView{
		/**图片*/
		public NetworkImageView categoryImg;
		/**标题*/
		public TextView categoryTv;
	}
	

}
