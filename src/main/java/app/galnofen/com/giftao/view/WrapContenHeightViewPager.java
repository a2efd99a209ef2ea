package app.galnofen.com.giftao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose height, when not fixed by its parent, wraps its pages: the height of the
 * view given to measureHeight, or else of the tallest page it holds.
 */
public class WrapContenHeightViewPager extends ViewPager {
	private int pageWidth;
	private View measureView;

	public WrapContenHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapContenHeightViewPager(Context context) {
		super(context);
	}

	/**
	 * 设置测量页面所用的宽度（父布局未给定宽度时），view不为空时按它的高度
	 * @param width 页面宽度
	 * @param view 决定高度的页面，为空时取最高的页面
	 */
	public void measureHeight(int width, View view) {
		this.pageWidth = width;
		this.measureView = view;
		// Remeasures so the new width and view take effect.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A height fixed by the parent is used as given.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Applies when the parent leaves the width open, e.g. inside a horizontal scroller. Before
		// measureHeight is called, pageWidth is 0.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
		}
		// The first pass adds the adapter's pages; the second takes the height they need.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		// With no height limit, each page reports the height it needs.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = 0;
		if (measureView != null) {
			measureView.measure(childWidthSpec, childHeightSpec);
			height = measureView.getMeasuredHeight();
		} else {
			// Only pages currently attached are measured, so the result is the tallest of those.
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, childHeightSpec);
				height = Math.max(height, getChildAt(i).getMeasuredHeight());
			}
		}
		// Padding is added back, since the pages were measured inside it.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
	}
}
