package com.britera.framework.assyncTask;

import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Wraps a private AsyncTask rather than extending it and exposes a chosen set of its controls.
 * Lifecycle callbacks are forwarded to the overridable methods here.
 */
@SuppressWarnings("unused")
public abstract class AssyncT<Params, Progress, Result> implements AssyncTCancelable {

    /**
     * Override this method to do the real work in a background thread.
     */
    @WorkerThread
    protected abstract Result doInBackground(Params... params);

    /**
     * Override this method if you are interested in the execution of the task, reporting
     * an onCancelled has just run.
     */
    @MainThread
    protected void onCancelled() {
    }

    /**
     * Override this method if you are interested in the execution of the task, reporting
     * an onPreExecute has just run.
     */
    @MainThread
    protected void onPreExecute() {
    }

    /**
     * Override this method if you are interested in some progress, reporting an
     * onProgressUpdate has just run.
     */
    @MainThread
    protected void onProgressUpdate(Progress... progressValues) {
    }

    /**
     * Override this method if you are interested in the result of the task, reporting an
     * onPostExecute has just run.
     */
    @MainThread
    protected void onPostExecute(Result result) {
    }

    /**
     * One inner task per wrapper, so each AssyncT runs once. AsyncTask throws
     * IllegalStateException on a second execute.
     */
    private final InnerAsyncTask<Params, Progress, Result> innerTask = new InnerAsyncTask<Params, Progress, Result>() {

        protected Result doInBackground(Params... params) {
            return AssyncT.this.doInBackground(params);
        }

        protected void onCancelled() {
            super.onCancelled();
            AssyncT.this.onCancelled();
        }

        // The result handed over on cancellation is not passed on; super calls the no-argument
        // hook above, which forwards it once.
        protected void onCancelled(Result result) {
            super.onCancelled(result);
        }

        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            AssyncT.this.onPostExecute(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            AssyncT.this.onPreExecute();
        }

        protected void onProgressUpdate(Progress... progressValues) {
            super.onProgressUpdate(progressValues);
            AssyncT.this.onProgressUpdate(progressValues);
        }

    };

    public AssyncT<Params, Progress, Result> execute(Params... params) {
        // Uses the shared thread pool, so tasks run in parallel instead of one after another on
        // AsyncTask's serial default executor.
        innerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return innerTask.cancel(mayInterruptIfRunning);
    }

    public void cancel() {
        this.cancel(false);
    }

    /**
     * Blocks the calling thread until doInBackground returns.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return innerTask.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return innerTask.get(timeout, unit);
    }

    public final AsyncTask.Status getStatus() {
        return innerTask.getStatus();
    }

    public final boolean isCancelled() {
        return innerTask.isCancelled();
    }

    public String toString() {
        return innerTask.toString();
    }

    /**
     * Only meaningful while doInBackground runs. Each call queues onProgressUpdate on the main
     * thread.
     */
    @WorkerThread
    protected void publishProgress(Progress... progress) {
        innerTask.publicPublishProgress(progress);
    }

    private abstract class InnerAsyncTask<Params, Progress, Result> extends
            AsyncTask<Params, Progress, Result> {

        /**
         * publishProgress is protected in AsyncTask; this public wrapper lets the outer class
         * reach it.
         */
        public void publicPublishProgress(Progress... progress) {
            this.publishProgress(progress);
        }

    }
}
