// Stand-in for the OkSpin SDK's float-button click listener.
package com.jalvivik.ok.gp.code;

public interface FloatClickListener {

    void onClose();
}
