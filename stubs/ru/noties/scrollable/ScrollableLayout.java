// Stand-in for the scrollable library's ScrollableLayout (ru.noties.scrollable): a FrameLayout that
// a vertical drag scrolls between 0 and the max scroll Y. It scrolls back down only once its
// content can't scroll up any more (asked through the delegate) or when the drag started on the
// draggable view.
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScrollableLayout extends FrameLayout {

    private final int touchSlop;
    private int maxScrollY;
    private View draggableView;
    private CanScrollVerticallyDelegate delegate;
    private OnScrollChangedListener listener;
    private float lastY;
    private boolean downOnDraggable;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    public void setDraggableView(View draggableView) {
        this.draggableView = draggableView;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(t, oldt, maxScrollY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            Rect hit = new Rect();
            if (draggableView != null) {
                draggableView.getHitRect(hit);
                hit.offset(0, -getScrollY());
            }
            downOnDraggable = hit.contains((int) ev.getX(), (int) ev.getY());
            return false;
        }
        float dy = ev.getY() - lastY;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop && canDrag(dy);
    }

    private boolean canDrag(float dy) {
        if (dy < 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0 && (downOnDraggable || delegate == null || !delegate.canScrollVertically(-1));
    }

    /**
     * Only follows the finger: lifting it leaves the scroll where the drag stopped, with no fling.
     * The scrollable library's layout, unlike this stub, keeps scrolling after a fast release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollTo(0, (int) (getScrollY() - (ev.getY() - lastY)));
        }
        lastY = ev.getY();
        return true;
    }
}
