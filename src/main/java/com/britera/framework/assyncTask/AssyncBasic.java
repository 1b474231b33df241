package com.britera.framework.assyncTask;

import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

/**
 * Task with no parameters, progress or result. Subclasses override the no-argument doInBackground
 * and onPostExecute.
 */
public abstract class AssyncBasic extends AssyncT<Void,Void,Void> {

    @Override
    @WorkerThread
    protected final Void doInBackground(Void... params) {
        // The varargs are ignored and the result is always null.
        doInBackground();
        return null;
    }

    /**
     * Override this method to do the real work in a background thread.
     */
    @WorkerThread
    protected abstract void doInBackground();

    /**
     * Override this method if you are interested in the execution of the task, reporting
     * an onPostExecute has just run.
     */
    @MainThread
    protected void onPostExecute() {
    }

    @Override
    @MainThread
    protected final void onPostExecute(Void nonsense) {
        super.onPostExecute(nonsense);
        onPostExecute();
    }


    public AssyncBasic execute() {
        // The cast holds because super.execute returns this, which lets calls chain.
        return (AssyncBasic) super.execute();
    }

}
