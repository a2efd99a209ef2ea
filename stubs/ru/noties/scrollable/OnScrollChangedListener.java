// Stand-in for the scrollable library's OnScrollChangedListener (ru.noties.scrollable): told each
// new scroll position of a ScrollableLayout, with the old one and the largest allowed.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
