/*
 * Listener for a request's start, string result, error message and final completion.
 */
package com.britera.framework.callbacks;

public interface AvailableCallbacks {

    void beforeRequest();

    void onResponse(String result);

    void onError(String errorMessage);

    void onAbsoluteFinishErrorOrNot();
}
