/*
 * Tests of the timer and background-task helpers under Robolectric. They cover NewTask's callback
 * order, limits and finish; Queue's stepping and its list edits; Timeout scheduling on a Handler;
 * and AssyncT and AssyncBasic doing work off the main thread and posting back to it. Threaded
 * tests record events in shared lists and wait with AppRun.waitFor, which runs the main looper
 * while real time passes.
 */
package com.britera;

import android.app.Activity;
import android.os.*;

import com.britera.framework.assyncTask.*;
import com.britera.framework.timers.*;
import com.britera.framework.timers.Queue;
import com.mellabex.rotas.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    /**
     * ev is synchronized because NewTask and AssyncT callbacks add to it from worker threads; ui
     * only receives the callbacks that the tests expect on the main thread.
     */
    private final List<String> ev = Collections.synchronizedList(new ArrayList<>()), ui = new ArrayList<>();

    /**
     * Builds an enabled NewTask tied to a fresh activity. Every callback logs its name and count,
     * and watch answers false for the first closedWatches calls and true after that.
     */
    private NewTask task(int initDelay, int loop, int step, int limit, int closedWatches) {
        Activity act = Robolectric.setupActivity(Activity.class);
        int[] watches = {0};
        NewTask t = new NewTask(initDelay, loop, step, limit, act, new NewTask.MyInterval() {
            public void onStart() { ev.add("start"); }
            public void action(int n) { ev.add("action" + n); }
            public void onNext(int n) { ev.add("next" + n); }
            public void beforeNextOnUiThread(int n) { ui.add("before" + Looper.getMainLooper().isCurrentThread()); }
            public void afterNextOnUiThread(int n) { ui.add("after" + Looper.getMainLooper().isCurrentThread()); }
            public void onTick(int t) { ev.add("tick" + t); }
            public void onLimitStopThread(int n) { ev.add("limit" + n); }
            public void onFinish(int n) { ev.add("finish" + n); }
            public boolean watch(int n) { return ++watches[0] > closedWatches; }
        });
        t.setEnabled(true);
        return t;
    }

    @Test
    public void newTaskRunsStepsUntilItsLimit() throws Exception {
        // initDelay 20, loop 10, step 3, limit 2, with the first watch answering false.
        NewTask t = task(20, 10, 3, 2, 1);
        long begin = System.nanoTime();
        t.start();
        AppRun.waitFor(() -> ev.contains("tick10"));
        // The expected wait of at least 200 ms before the first tick equals initDelay 20 times
        // loop 10.
        assertTrue(System.nanoTime() - begin >= 200_000_000L);
        AppRun.waitFor(() -> ev.contains("finish2") && ui.size() == 4);
        // Ticks count up from 10. With the first watch closed, action0 runs before start. From
        // next0 on, a step runs action1 three times, with ticks 13 to 15, before next1. At limit
        // 2, limit1 is followed by a single action2 and finish2.
        assertEquals(asList("tick10", "tick10", "action0", "tick11", "action0", "tick12", "start", "next0", "action1",
                "tick13", "action1", "tick14", "action1", "tick15", "next1", "limit1", "action2", "finish2"), ev);
        // Both steps' before and after callbacks ran on the main thread.
        assertEquals(asList("beforetrue", "aftertrue", "beforetrue", "aftertrue"), ui);
    }

    @Test
    public void newTaskWithoutActivityPostsEachStepsCountToTheMainThread() throws Exception {
        List<String> counts = Collections.synchronizedList(new ArrayList<>());
        // No activity is given, yet the checks below expect the before and after callbacks on the
        // main thread.
        NewTask t = new NewTask(0, 10, 1, 2, null, new NewTask.MyInterval() {
            public void onStart() {}
            public void action(int n) {}
            public void onNext(int n) { counts.add("next" + n); }
            public void beforeNextOnUiThread(int n) { counts.add("before" + n + Looper.getMainLooper().isCurrentThread()); }
            public void afterNextOnUiThread(int n) { counts.add("after" + n + Looper.getMainLooper().isCurrentThread()); }
            public void onTick(int t) {}
            public void onLimitStopThread(int n) {}
            public void onFinish(int n) { counts.add("finish" + n); }
            public boolean watch(int n) { return true; }
        });
        t.setEnabled(true);
        t.start();
        AppRun.waitFor(() -> counts.contains("finish2"));
        // Seven entries are expected: next0, next1, finish2 and the four before and after
        // callbacks.
        AppRun.waitFor(() -> counts.size() == 7);
        // Keeps only the before and after callbacks, whose order and thread the assertion then
        // fixes.
        counts.removeIf(c -> c.startsWith("next") || c.startsWith("finish"));
        assertEquals(asList("before0true", "after0true", "before1true", "after1true"), counts);
    }

    @Test
    public void newTaskFinishStopsIt() throws Exception {
        // Limit 0, so the task keeps stepping until finish is called.
        NewTask t = task(0, 20, 1, 0, 0);
        t.start();
        AppRun.waitFor(() -> ev.contains("next1"));
        t.finish();
        AppRun.waitFor(() -> ev.get(ev.size() - 1).startsWith("finish"));
        // The count passed to onFinish equals the number of onNext calls seen.
        assertEquals("finish" + ev.stream().filter(e -> e.startsWith("next")).count(), ev.get(ev.size() - 1));
    }

    @Test
    public void queueMovesInOrderAndEditsItsList() {
        List<Integer> ids = new ArrayList<>(asList(1, 2, 3));
        Queue q = new Queue(ids, new Queue.ExecutionCb() {
            public void onFirst(int id) { ev.add("first" + id); }
            public void onLast(int id) { ev.add("last" + id); }
            public void onNext(int id) { ev.add("next" + id); }
        });
        // isFinished is false for the first three checks and true on the fourth; the fourth
        // moveNext adds no event.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 3, q.isFinished());
            q.moveNext();
        }
        // Moving onto 1 fires next and first, moving onto 2 fires only next, and moving onto 3
        // fires next and last.
        assertEquals(asList("next1", "first1", "next2", "next3", "last3"), ev);
        q.addTask(1);
        q.removeTask(1);
        // addTask appends to the caller's own list, giving 1,2,3,1; removeTask removes the first
        // 1, leaving 2,3,1.
        assertEquals(asList(2, 3, 1), ids);
        ev.clear();
        Queue one = new Queue(new ArrayList<>(asList(7)), q.mCb);
        one.moveNext();
        assertTrue(one.isFinished());
        // A single id fires next, first and last on one move and finishes the queue.
        assertEquals(asList("next7", "first7", "last7"), ev);
    }

    @Test
    public void timeoutPostsOnceAfterItsDelayAndCancels() {
        int[] runs = {0};
        Timeout t = new Timeout(new Handler(Looper.getMainLooper()), 2, TimeUnit.SECONDS, () -> runs[0]++);
        // Trace: two schedules at time 0 with no waiting, then 1999 ms with no run, then 1 ms more
        // so the run comes at 2000 ms and counts 1 once. Waiting 5000 ms adds nothing. A schedule
        // followed by a cancel and another 5000 ms adds nothing. A last schedule followed by 2000
        // ms brings the count to 2.
        for (int ms : new int[]{0, 0, 1999, 1, 5000, 0, -1, 5000, 0, 2000}) { // 0 schedules, -1 cancels
            if (ms == 0) t.schedule();
            if (ms < 0) t.cancel();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(ms, 0)));
            ev.add("" + runs[0]);
        }
        assertEquals(asList("0", "0", "0", "1", "1", "1", "1", "1", "1", "2"), ev);
    }

    @Test
    public void assyncTAndBasicRunOnAWorkerAndPost() throws Exception {
        AssyncT<Integer, Integer, String> t = new AssyncT<Integer, Integer, String>() {
            protected String doInBackground(Integer... p) {
                ev.add("bg" + !Looper.getMainLooper().isCurrentThread());
                publishProgress(p[0] + 1);
                return "r" + p[0];
            }
            protected void onPreExecute() { ev.add("pre"); }
            protected void onProgressUpdate(Integer... p) { ev.add("progress" + p[0]); }
            protected void onPostExecute(String r) { ev.add("post" + r); }
        };
        // get() returns doInBackground's result, "r7".
        assertEquals("r7", t.execute(7).get());
        // onPostExecute is posted to the main looper, so the test waits for it after get()
        // returns.
        AppRun.waitFor(() -> ev.contains("postr7"));
        AssyncBasic b = new AssyncBasic() {
            protected void doInBackground() { ev.add("basic"); }
            protected void onPostExecute() { ev.add("basicpost"); }
        }.execute();
        // AssyncBasic has no result, so get() gives null.
        assertNull(b.get());
        AppRun.waitFor(() -> ev.contains("basicpost"));
        // The background step ran off the main thread, and its published 7+1 reached
        // onProgressUpdate as 8 before post.
        assertEquals(asList("pre", "bgtrue", "progress8", "postr7", "basic", "basicpost"), ev);
    }

    @Test
    public void assyncTCancelCallsOnCancelledOnce() throws Exception {
        AssyncT<Void, Void, String> t = new AssyncT<Void, Void, String>() {
            protected String doInBackground(Void... p) { return "r"; }
            protected void onCancelled() { ev.add("cancelled"); }
            protected void onPostExecute(String r) { ev.add("post"); }
        };
        // Cancelling right after execute leads to exactly one onCancelled call and no
        // onPostExecute.
        t.execute().cancel();
        AppRun.waitFor(() -> ev.contains("cancelled"));
        assertEquals(asList("cancelled"), ev);
    }
}
