/*
 * Shared Robolectric helpers for the training tests. prepare() resets the settings, the singletons
 * and the cached row count, then imports the shipped words. open() starts MainActivity on a page
 * id and lays it out at a fixed 480 by 1200 size. The finders walk the view tree for shown views
 * of a type, an icon symbol or a text. Tests call prepare() before open(), since the opened page
 * reads the settings and database that prepare() has reset.
 */
package com.bratenix.dictionarylibrary.training;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.MainActivity;
import controls.IconButton;
import controls.IconSymbol;
import utils.TextSizes;

/** Fresh settings and training database, the shipped words imported, and page helpers. */
final class TrainingSupport {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets an earlier test's singletons and imports the shipped words. */
    static void prepare() throws Exception {
        TextSizes.init(app());
        TextSizes.setBoolean("isSetupDialogShowedBefore", true);
        setStatic(TrainingDbHelper.class, "instance", null);
        setStatic(TrainingDbHelper.class, "rowCount", -1L);
        setStatic(WordListManager.class, "instance", null);
        load();
    }

    static Boolean load() throws InterruptedException {
        final Boolean[] result = {null};
        // loadItems answers through a callback. The loop polls for up to 1000 × 10 ms, idling the
        // main looper each round so a result posted there can arrive. It returns null if none
        // comes in that time.
        TrainingDbHelper.getInstance(app()).loadItems(app(), ok -> result[0] = ok);
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Reflection writes private static fields. The value must fit the field's type, which is
        // why rowCount gets -1L.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the page as the app does and lays out its window. */
    static View open(int pageId) {
        // The page id travels as the "pageId" intent extra, and setup() runs the activity through
        // its start-up lifecycle.
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("pageId", pageId)).setup().get();
        View root = a.getWindow().getDecorView();
        layout(root);
        return root;
    }

    static void layout(View root) {
        idle();
        // Exact 480 × 1200 specs give every test the same size, so visibility and line-count
        // checks don't depend on a default window. The idles before and after let posted work run
        // around the layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1200);
        idle();
    }

    static void idle() {
        // Runs main-looper tasks that fall due within the next 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static <T> List<T> all(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A view is kept only while isShown, which also checks its ancestors. Children are visited
        // depth first in order, so get(0) is the first match in tree order.
        if (type.isInstance(v) && v.isShown()) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    static <T> T find(View v, Class<T> type) {
        // Throws IndexOutOfBoundsException when nothing matches, which fails the test at the
        // missing view.
        return all(v, type).get(0);
    }

    static IconButton button(View v, IconSymbol symbol) {
        // findFirst().get() throws NoSuchElementException when no shown IconButton carries the
        // symbol.
        return all(v, IconButton.class).stream().filter(b -> b.getSymbol() == symbol).findFirst().get();
    }

    static TextView text(View root, String text) {
        // contentEquals compares characters with the view's CharSequence. The result is null when
        // no shown TextView matches.
        return all(root, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().orElse(null);
    }

    static boolean shows(View root, String text) {
        return text(root, text) != null;
    }

    static String toasts(View root) {
        // Toast views are recognised by their "toast" tag. Each text is followed by a newline, so
        // an empty string means no toast is shown.
        return all(root, TextView.class).stream().filter(t -> "toast".equals(t.getTag()))
                .map(t -> t.getText() + "\n").reduce("", String::concat);
    }
}
