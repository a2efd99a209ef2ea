/*
 * A horizontal scroll view the user cannot drag: move events stop at dispatch and its own
 * onTouchEvent consumes nothing, while other events still reach its children.
 */
package app.galnofen.com.giftao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class NotFocusHorizontalScrollView extends HorizontalScrollView {

	public NotFocusHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotFocusHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotFocusHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Declines every touch that reaches this view itself.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
