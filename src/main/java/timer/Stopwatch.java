/*
 * A text view showing elapsed mm:ss from a monotonic clock, redrawn by a self-reposting tick while
 * running and frozen at the stop time afterwards.
 */
package timer;

import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

/**
 * Shows the time since start as minutes and seconds, ticking once a second until stopped.
 */
public class Stopwatch extends TextView {

    private long startTime;
    private long stopTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateText();
            if (running) {
                // Reposts itself each second only while running; stop also removes any pending
                // tick.
                postDelayed(this, 1000);
            }
        }
    };

    public Stopwatch(Context context) {
        super(context);
        setTextSize(16);
        updateText();
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
        // Dropping a queued tick before posting keeps a restart from running two tick chains.
        removeCallbacks(tick);
        post(tick);
    }

    public void stop() {
        if (running) {
            stopTime = SystemClock.elapsedRealtime();
            running = false;
            removeCallbacks(tick);
            updateText();
        }
    }

    /** Time from start to stop, or to now while running. */
    public Duration getElapsedTime() {
        // Before any start both times are 0, so the text reads 00:00; 125 s elapsed shows 02:05.
        long end = running ? SystemClock.elapsedRealtime() : stopTime;
        return Duration.ofMillis(Math.max(0, end - startTime));
    }

    private void updateText() {
        long s = getElapsedTime().getSeconds();
        setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }
}
