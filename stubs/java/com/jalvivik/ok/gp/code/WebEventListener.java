// Stand-in for the OkSpin SDK's listener for events of a WebController's page.
package com.jalvivik.ok.gp.code;

public interface WebEventListener {

    void onClose();

    void onUserInteraction(String event);

    void requestPermission(String permission);

    void hideLoadFailed();

    void onPageFinished();

    void onPageError(String msg);

    void onReceivedError(String msg);
}
