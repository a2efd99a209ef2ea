package app.galnofen.com.giftao.fragment;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

/**
 * A tab of HomeFragment: it names itself and tells the outer ScrollableLayout whether its own list
 * can still scroll.
 */
public abstract class BaseFragment extends Fragment {

    public abstract CharSequence getTitle(Resources r);

    public abstract String getSelfTag();

    /**
     * Returns true while the tab's own list can still scroll in direction.
     */
    public abstract boolean canScrollVertically(int direction);
}
