/*
 * A GridView that ignores drags: every ACTION_MOVE is reported handled at dispatch and never
 * reaches the grid or its items, while down and up still pass, so taps work.
 */
package app.galnofen.com.giftao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NotScrollGridView extends GridView {

	public NotScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotScrollGridView(Context context) {
		super(context);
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
