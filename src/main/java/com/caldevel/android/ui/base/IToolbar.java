/*
 * A one-method contract for resetting the activity toolbar; the implementer decides what a reset
 * means.
 */
package com.caldevel.android.ui.base;

public interface IToolbar {
    void resetActivityToolbar();
}
