/*
 * Drives a Stopwatch view on Robolectric's main looper, advancing its clock with idleFor so that
 * ticks run without real waiting. It checks the mm:ss text and the elapsed time across start, stop
 * and restart.
 */
package timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

    @Test
    public void countsFromStartToStopAndShowsMinutesAndSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Stopwatch stopwatch = new Stopwatch(activity);
        activity.setContentView(stopwatch);
        stopwatch.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // 65 seconds is one minute and five seconds, so the text reads "01:05".
        assertEquals("01:05", stopwatch.getText().toString());

        stopwatch.stop();
        // Thirty more seconds after stop must change neither the elapsed 65 seconds nor the shown
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(65, stopwatch.getElapsedTime().getSeconds());
        assertEquals("01:05", stopwatch.getText().toString());

        // A new start counts again from zero.
        stopwatch.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", stopwatch.getText().toString());
    }
}
