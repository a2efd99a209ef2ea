/*
 * Pages through image paths, loading each with Glide into a fresh ImageView from BaseData.url plus
 * the path. Tapping any image hides the whole pager container that was passed in. If a
 * FaceInputView was given, the tap also hides its emoji panel.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.view.FaceInputView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 查看大图：一页一张图片，点击图片关闭查看
 */
public class LockImgViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private RelativeLayout isShowViewPager;
    private Context context;
    private List<String> imgUrl;
    private FaceInputView faceInputView;

    public LockImgViewPagerAdapter(RelativeLayout isShowViewPager, Context context, List<String> imgUrl,
                                   FaceInputView faceInputView) {
        this.isShowViewPager = isShowViewPager;
        this.context = context;
        this.imgUrl = imgUrl;
        this.faceInputView = faceInputView;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return imgUrl == null ? 0 : imgUrl.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // BaseData.url is put before each entry, so entries are paths rather than full URLs.
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        Glide.with(context).load(BaseData.url + imgUrl.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setOnClickListener(this);
        // The view is added before it is returned as the page key, which isViewFromObject compares
        // by identity.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are not reused: each page is removed here and built anew when the pager comes back
        // to it.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        isShowViewPager.setVisibility(View.GONE);
        // faceInputView may be null for screens with no emoji input.
        if (faceInputView != null) {
            faceInputView.hideFaceView();
        }
    }
}
