package app.galnofen.com.giftao.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The main screen's side drawer. Child 0 is the menu, child 1 the content drawn over it. open()
 * slides the content right to show the menu, close() slides it back. Dragging from the left edge
 * pulls the content open; while open, dragging the content moves it, and on release it settles
 * open or closed.
 */
public class DragLayout extends FrameLayout {
	/**
	 * Share of the width the content moves aside when open.
	 */
	private static final float RANGE_RATIO = 0.6f;
	private ViewDragHelper dragHelper;
	private View mainView;
	/**
	 * range is set from the width in onSizeChanged. mainLeft is the content's left offset, from 0
	 * (closed) to range (open).
	 */
	private int range;
	private int mainLeft;
	/**
	 * Moves the content a step each frame until the slide has settled.
	 */
	private Runnable settle = new Runnable() {
		@Override
		public void run() {
			// true means the view is still moving, so the step is posted again for the next frame
			// until settling ends.
			if (dragHelper.continueSettling(true)) {
				ViewCompat.postOnAnimation(DragLayout.this, this);
			}
		}
	};

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context) {
		this(context, null);
	}

	/**
	 * 打开侧边菜单
	 */
	public void open() {
		slideTo(range);
	}

	/**
	 * 关闭侧边菜单
	 */
	public void close() {
		slideTo(0);
	}

	private void slideTo(int left) {
		// Does nothing before inflation, when mainView is null. smoothSlideViewTo returns false
		// when the view is already at left, so no frames are posted.
		if (mainView != null && dragHelper.smoothSlideViewTo(mainView, left, mainView.getTop())) {
			ViewCompat.postOnAnimation(this, settle);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Needs at least two children from XML. onFinishInflate is not called for layouts built in
		// code, so open and close would do nothing there.
		mainView = getChildAt(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A width of 1080 gives a range of 648.
		range = (int) (w * RANGE_RATIO);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A new layout puts the content back at the left; keep it where the drawer has it.
		if (mainView != null) {
			// super.onLayout puts the content back at 0. Offsetting by mainLeft keeps an open
			// drawer open across layouts.
			mainView.offsetLeftAndRight(mainLeft);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming after the down event.
		return true;
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Content is grabbed directly only while open. A closed drawer opens only through the
			// edge drag below.
			return child == mainView && mainLeft > 0;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			// Captures even while closed, bypassing tryCaptureView.
			dragHelper.captureChildView(mainView, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A non-zero range lets ViewDragHelper treat horizontal movement as a drag.
			return range;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between closed (0) and fully open (range).
			return Math.max(0, Math.min(left, range));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mainLeft = left;
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Any rightward fling opens and any leftward fling closes. Without velocity the
			// halfway point decides: with range 648, 400 opens and 300 closes.
			boolean open = xvel > 0 || (xvel == 0 && mainLeft > range / 2);
			if (dragHelper.settleCapturedViewAt(open ? range : 0, releasedChild.getTop())) {
				ViewCompat.postOnAnimation(DragLayout.this, settle);
			}
		}
	}
}
