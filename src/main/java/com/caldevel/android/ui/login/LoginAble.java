package com.caldevel.android.ui.login;

/**
 * A host activity that can sign the user in for a page.
 */
public interface LoginAble {
    /**
     * BaseLauncherActivity answers each call with a new LoginManager.
     */
    void login(String placement, LoginManager.LoginListener listener);
}
