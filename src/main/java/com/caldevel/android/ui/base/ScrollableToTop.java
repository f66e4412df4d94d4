/*
 * A one-method contract; the flag asks for a refresh when the view is already at the top.
 */
package com.caldevel.android.ui.base;

public interface ScrollableToTop {
    void scrollToTop(boolean refreshIfAlreadyOnTop);
}
