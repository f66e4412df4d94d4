package com.caldevel.android.api;

/**
 * Any failure of an API call: the server unreachable, an error status or an unreadable answer.
 */
public class BuzzBreakException extends Exception {

    public BuzzBreakException(String message) {
        super(message);
    }

    /**
     * The cause is the IOException or JSONException behind the failure.
     */
    public BuzzBreakException(String message, Throwable cause) {
        super(message, cause);
    }
}
