package com.britera.framework.timers;

import java.util.ArrayList;
import java.util.List;

public class Queue {
    // it will hold the task queue
    private List<Integer> mTaskIds = new ArrayList<Integer>();
    public ExecutionCb mCb; // it will hold the callback we need
    public int mCursor; // it will hold the cursor of the list we have in tasks
    private boolean isFinished = false;

    public boolean isFinished() {
        return isFinished;
    }

    public Queue(List<Integer> taskIds, ExecutionCb cb) { // it takes the ids of the our heavy handlers
        // The list is stored as given, so addTask and removeTask change the caller's list too.
        mTaskIds = taskIds;
        mCb = cb;
        mCursor = -1;
    }

    public interface ExecutionCb {
        void onFirst(int taskId);
        void onLast(int taskId);
        void onNext(int taskId);
    }

    /**
     * Each call advances one entry. onNext always fires before onFirst or onLast. An empty list
     * throws on the first call, and calls past the end only move the cursor.
     */
    public void moveNext() {
        mCursor++;
        if (mCursor == 0) {
            mCb.onNext(mTaskIds.get(mCursor)); // onFirst acts as onNext-0
            mCb.onFirst(mTaskIds.get(mCursor));
            if (mTaskIds.size() == 1) { // the only entry is also the last
                mCb.onLast(mTaskIds.get(mCursor));
                isFinished = true;
            }
        } else if (mCursor < mTaskIds.size()-1) { // we are still on the way
            mCb.onNext(mTaskIds.get(mCursor));
        } else if (mCursor == mTaskIds.size()-1) {
            mCb.onNext(mTaskIds.get(mCursor)); // onLast acts as onNext-last
            mCb.onLast(mTaskIds.get(mCursor));
            isFinished = true;
        }
    }

    public List<Integer> getmTasks() {
        return mTaskIds;
    }

    public void addTask(Integer t) {
        mTaskIds.add(t);
    }

    /**
     * Only the first equal entry is removed. The break leaves the loop before the iterator sees
     * the change, which avoids a ConcurrentModificationException.
     */
    public void removeTask(Integer t) {
        int index = 0;
        for (Integer taskId: mTaskIds) {
            if (taskId.equals(t)) {
                mTaskIds.remove(index);
                break;
            }
            index++;
        }
    }
}
