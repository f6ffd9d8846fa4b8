/*
 * Checks that BackgroundTask.execute runs its work on another thread and hands the work's value to
 * the callback on the main thread. It also checks that work which throws gives the callback null.
 * Both tasks record into the shared lists, and waitForResults drives the main looper until the
 * callbacks have landed.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    private final List<Object> results = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    private void waitForResults(int count) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about five seconds. Each round idles the main looper
        // so callbacks posted to it can run; the assert fails if fewer than count results arrived.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    @Test
    public void workRunsOffTheMainThreadAndItsResultComesBackOnIt() throws Exception {
        Thread main = Thread.currentThread();
        new BackgroundTask().execute(() -> {
            threads.add(Thread.currentThread());
            return 42;
        }, result -> {
            threads.add(Thread.currentThread());
            results.add(result);
        });
        // A task that throws hands null to its callback.
        new BackgroundTask().<String>execute(() -> {
            throw new IllegalStateException("broken data");
        }, results::add);
        waitForResults(2);

        assertEquals(42, results.get(0));
        assertNull(results.get(1));
        // The first task's work adds its thread before its callback adds the main thread, so index
        // 0 is the worker and index 1 the callback thread.
        assertNotSame(main, threads.get(0));
        assertSame(main, threads.get(1));
    }
}
