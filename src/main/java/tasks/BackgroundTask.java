package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs work off the UI thread and hands its result to a callback on the UI thread.
 */
public class BackgroundTask {

    /** Hears whether a background job succeeded. */
    public interface ResultListener {
        void accept(Boolean success);
    }

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Runs the task on the worker thread and then the callback, with the task's result, on the
     * main thread. A task that throws gives null.
     */
    public <T> void execute(Callable<T> task, Consumer<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            T result;
            try {
                result = task.call();
            } catch (Exception e) {
                helpers.Analytics.logException(e);
                result = null;
            }
            final T value = result;
            handler.post(() -> callback.accept(value));
        });
    }
}
