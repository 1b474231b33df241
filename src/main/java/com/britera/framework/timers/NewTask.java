package com.britera.framework.timers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Drives callbacks from one worker thread. A Thread can be started only once, and reset() does not
 * create a new one, so start() works once per instance.
 */
public class NewTask {

    private int mInitDelayCount; // it will tell the count our pre-start is going on.
    private int mInitialDelay; // number of loops to wait before the first tick
    private int mTaskCount; // it will tell the nr the current task has when executing
    private int mTick; // it will hold our tick counter
    // it will hold a boolean -> should continue or not our thread
    private volatile boolean mAlive;
    private volatile boolean mEnabled;// we will kill our thread if false.
    private Activity mAct;
    // it will hold the number we want to stop the thread after when will be executed.
    private int mLimit;
    private int mLoopDelayMilis;// it will hold the delay msec of our timer.
    private int mStep; // it will provide our action frequency.
    private NewTask.MyInterval mCb; // our java interval we are going to implement

    /**
     * reset() clears this flag and the loop checks it before its first pass, so setEnabled(true)
     * must be called before start() or the thread exits at once.
     */
    public void setEnabled(boolean mEnabled) {
        this.mEnabled = mEnabled;
    }

    public NewTask(int initDelay, int loopDelayMilis, int step, int interruptOnLimit, @Nullable Activity act, MyInterval cb) {
        mAct = act;
        mCb = cb;
        reset(initDelay,loopDelayMilis,step,interruptOnLimit);
    }

    public void reset(int initDelay, int loopDelayMilis, int step, int interruptOnLimit) {
        mInitialDelay = initDelay;
        mInitDelayCount = 0;
        mLoopDelayMilis = loopDelayMilis;
        mStep = step;
        mLimit = interruptOnLimit;
        mEnabled = false;
        mTaskCount = 0;
        // Ticks start at 10. With step 5 the first step fires on the first watched pass; with step
        // 3 it fires at tick 12, two passes later.
        mTick = 10;
        mAlive = true;

        // A step below 1 would make mTick % mStep divide by zero, and a delay below 1 would spin,
        // so either one keeps the loop from running.
        if (mStep < 1 || mLoopDelayMilis < 1) mAlive = false;
    }

    // --> The thread. Here we implement the loop driving the callbacks
    Thread myThread = new Thread() {
        public void run() {
                try  {
                    while (!currentThread().isInterrupted()
                            && mEnabled
                            && mAlive
                    ) {
                        // The initial delay counts loops, not milliseconds: initDelay 3 with 500
                        // ms loops waits about 1500 ms before the first onTick.
                        if (mInitDelayCount < mInitialDelay) {
                            Log.e("#####","##### initialDelay ");
                            mInitDelayCount++;
                        }
                        else {
                            mCb.onTick(mTick);
                            // While watch returns false, mTick does not advance and action is not
                            // called, but onTick still fires every loop.
                            if (mCb.watch(mTaskCount)) {
                                if (mTick % mStep == 0) {
                                    Log.i("#####", "##### mTick: " + mTick + " - mStep: " + mStep + " - mTick % mStep == " + (mTick % mStep));

                                    if (mTaskCount == 0) mCb.onStart();

                                    // runOnUiThread only posts from this thread, so onNext can run
                                    // before beforeNextOnUiThread. Both runnables get the count of
                                    // this step, taken before it is incremented below.
                                    final int taskCount = mTaskCount;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("#####", "##### mCb.beforeNextOnUiThread mTick: " + mTick + " - mStep: " + mStep + " - mTick % mStep == " + (mTick % mStep));
                                            mCb.beforeNextOnUiThread(taskCount);
                                        }
                                    });
                                    Log.i("#####", "##### mCb.onNext mTick: " + mTick + " - mStep: " + mStep + " - mTick % mStep == " + (mTick % mStep));
                                    mCb.onNext(mTaskCount);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("#####", "##### mCb.afterNextOnUiThread mTick: " + mTick + " - mStep: " + mStep + " - mTick % mStep == " + (mTick % mStep));
                                            mCb.afterNextOnUiThread(taskCount);
                                        }
                                    });
                                    // the last task within the limit stops the thread
                                    if (mTaskCount == mLimit -1 && mLimit > 0) {
                                        mCb.onLimitStopThread(mTaskCount);
                                        mAlive = false;
                                        // The interrupt flag makes the next sleep throw at once.
                                        // action still runs first, and onFinish then receives
                                        // mLimit.
                                        myThread.interrupt();
                                    }
                                    mTaskCount++;
                                }
                                if (mTick == 0) mTick++;
                                mCb.action(mTaskCount);
                                mTick++;
                            }
                        }
                        Thread.sleep(mLoopDelayMilis);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mCb.onFinish(mTaskCount);
                    mAlive = false;
        } }
    };
    // Without an activity the UI callbacks are posted to the main looper.
    private void runOnUiThread(Runnable r) {
        if (mAct != null) mAct.runOnUiThread(r);
        else new Handler(Looper.getMainLooper()).post(r);
    }
    public void start() {
        myThread.start();
    }
    public void finish() {
        // If the worker is sleeping, this wakes it and onFinish runs on the worker thread, not the
        // caller's.
        myThread.interrupt();
    }


    // _________________________________________________________________________________Huge Callback
    public interface MyInterval {
        // totally async because of it works on a secondary thread.
        void onStart();
        void action(int taskCount);
        // totally async because of it works on a secondary thread.
        // it is called between beforeNextOnUiThread() and afterNextOnUiThread(), which run on the UI thread.
        void onNext(int taskCount);
        void beforeNextOnUiThread(int taskCount); // runs on the UI thread
        void afterNextOnUiThread(int taskCount); // runs on the UI thread
        void onTick(int tick);
        void onLimitStopThread(int taskCount);
        void onFinish(int taskCount);
        boolean watch(int taskCount);
    }
}
