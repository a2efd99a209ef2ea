/*
 * Stretching works in two parts. overScrollBy turns a downward pull at the list top into extra
 * height on the header ImageView, capped at maxHeight. onTouchEvent animates that height back to
 * defaultHeight over 300 ms on finger up or cancel. Neither does anything until
 * setParallaxImageView and then setViewsBounds have run on an image that already has a height,
 * since defaultHeight stays -1 until then.
 */
package app.galnofen.com.giftao.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A ListView with a header image that stretches while the list is pulled down at its top and
 * springs back to its height when the finger lifts.
 */
public class ParallaxScollListView extends ListView {
	private ImageView imageView;
	private int defaultHeight = -1;
	private int maxHeight = -1;

	public ParallaxScollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxScollListView(Context context) {
		super(context);
	}

	/**
	 * 设置可拉伸的头部图片
	 */
	public void setParallaxImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * 图片最多拉伸到它现在高度的zoomRatio倍；需在图片已有高度后调用
	 */
	public void setViewsBounds(double zoomRatio) {
		// Only the first positive height is kept, so a later call changes the ratio but still
		// measures from the original height, not a stretched one.
		if (defaultHeight <= 0) {
			defaultHeight = imageView.getHeight();
		}
		maxHeight = (int) (defaultHeight * zoomRatio);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Pulling down past the top (deltaY < 0) stretches the image instead of over-scrolling.
		if (imageView != null && defaultHeight > 0 && isTouchEvent && deltaY < 0 && imageHeight() < maxHeight) {
			// Half the pull is added: a deltaY of -30 grows a 200-pixel image to 215, stopping at
			// maxHeight.
			setImageHeight(Math.min(maxHeight, imageHeight() - deltaY / 2));
			return true;
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& imageView != null && defaultHeight > 0 && imageHeight() > defaultHeight) {
			ValueAnimator animator = ValueAnimator.ofInt(imageHeight(), defaultHeight);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setImageHeight((Integer) animation.getAnimatedValue());
				}
			});
			animator.setDuration(300);
			animator.start();
		}
		return super.onTouchEvent(ev);
	}

	private int imageHeight() {
		int height = imageView.getLayoutParams().height;
		// Uses the layout-params height once it is set to a positive size; before that
		// (wrap_content and match_parent are negative) the measured height is used.
		return height > 0 ? height : imageView.getHeight();
	}

	private void setImageHeight(int height) {
		imageView.getLayoutParams().height = height;
		imageView.requestLayout();
	}
}
