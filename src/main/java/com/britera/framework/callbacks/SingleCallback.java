/*
 * One-method listener that receives a message string when work finishes, with or without an error.
 */
package com.britera.framework.callbacks;

public interface SingleCallback {
    void onAbsoluteFinishErrorOrNot(String configMessage);
}
