// Stand-in for the OkSpin SDK's error value: a code and a message.
package com.jalvivik.ok.gp.utils;

public class Error {

    public final int code;
    public final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
