/*
 * Contract for a task that can be cancelled and asked whether it was.
 */
package com.britera.framework.assyncTask;

public interface AssyncTCancelable {

    void cancel();

    boolean isCancelled();

}
