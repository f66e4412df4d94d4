/*
 * A one-method contract: the fragment reports whether it counts itself as visible.
 */
package com.caldevel.android.ui.base;

public interface IChildFragment {
    boolean isFragmentVisible();
}
