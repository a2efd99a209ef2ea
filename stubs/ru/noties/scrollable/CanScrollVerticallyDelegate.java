// Stand-in for the scrollable library's CanScrollVerticallyDelegate (ru.noties.scrollable): tells a
// ScrollableLayout whether its inner content can still scroll in a direction.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
