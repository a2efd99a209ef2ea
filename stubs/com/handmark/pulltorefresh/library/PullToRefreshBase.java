// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): a vertical
// container around one scrolling view. Pulling it down at its top, or up at its bottom when the
// mode allows, and letting go past a short distance starts a refresh and tells the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase extends LinearLayout {

    /**
     * Only two of the library's modes; the library also has DISABLED and PULL_FROM_END, among
     * others.
     */
    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private final View refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener listener;
    private OnRefreshListener2 listener2;
    private float downY;
    private int pull; // 1 pulling down from the start, -1 pulling up from the end, 0 none
    private boolean refreshing;

    protected PullToRefreshBase(Context context, AttributeSet attrs, View refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.refreshableView = refreshableView;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener2 = listener;
    }

    /** Ends the refresh, so that the next pull starts another one. */
    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && !refreshing) {
                    if (dy > touchSlop && isReadyForPullStart()) {
                        pull = 1;
                    } else if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
                        pull = -1;
                    }
                }
                if (pull != 0) {
                    refreshableView.setTranslationY(dy * pull > 0 ? dy / 2 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    refreshableView.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pull > 2 * touchSlop) {
                        refresh(pull);
                    }
                }
                pull = 0;
                break;
        }
    }

    /** Whether the view shows its start, so that pulling down starts a refresh. */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    private void refresh(int direction) {
        refreshing = true;
        // Here both kinds of listener can be set and the second kind wins; in the library, setting
        // one kind clears the other.
        if (listener2 != null && direction > 0) {
            listener2.onPullDownToRefresh(this);
        } else if (listener2 != null) {
            listener2.onPullUpToRefresh(this);
        } else if (listener != null) {
            listener.onRefresh(this);
        }
    }
}
