// Stand-in for the Fyber SDK's request error type.
package com.fyber.requesters;

public enum RequestError {
    /** Fyber was not started with an app id and a user id. */
    SDK_NOT_STARTED
}
