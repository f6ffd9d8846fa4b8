package dictionary.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.MainActivity;
import app.setup.SessionState;
import utils.TextSizes;

/** Starts pages as the user does and finds what they show. */
final class PhrasebookSupport {

    private PhrasebookSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Settings as after the wizard, with the given stars; no category passed to the add page yet. */
    static void prepare(int stars) {
        AddWordScreen.preselectedCategoryId = -1;
        TextSizes.init(context());
        TextSizes.setBoolean("isSetupDialogShowedBefore", true);
        TextSizes.setInt("stars", stars);
    }

    static Activity start(int pageId) {
        return start(new Intent(context(), MainActivity.class).putExtra("pageId", pageId));
    }

    static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The phrasebook page, with the shipped phrasebook imported and the first list shown. */
    static Activity openPhrasebook() {
        Activity activity = start(MainActivity.PAGE_PHRASEBOOK);
        waitUntil(() -> list(activity).getAdapter() != null);
        return activity;
    }

    /** Imports the shipped phrasebook with English as the learner's language. */
    static void importPhrasebook() {
        boolean[] done = {false};
        Database.getInstance(context()).importDictionary(context(), "en", new Database.ProgressListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
    }

    /** Every phrase stored. */
    static ArrayList<Word> allPhrases() {
        return Database.getInstance(context()).queryWords(new SessionState(-1, -1));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the worker thread does its part. */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the action and waits until the list shows a new adapter. */
    static void reload(Activity activity, Runnable action) {
        Object old = list(activity).getAdapter();
        action.run();
        waitUntil(() -> list(activity).getAdapter() != old);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static <T> ArrayList<T> find(View view, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The shown text views whose text contains the given text. */
    static ArrayList<TextView> texts(Activity activity, String text) {
        ArrayList<TextView> found = new ArrayList<>();
        for (TextView view : find(root(activity), TextView.class)) {
            if (view.getText().toString().contains(text)) {
                found.add(view);
            }
        }
        return found;
    }

    static ListView list(Activity activity) {
        return find(root(activity), ListView.class).get(0);
    }

    static WordListAdapter adapter(Activity activity) {
        return (WordListAdapter) list(activity).getAdapter();
    }

    /** The source texts of the rows the list holds. */
    static ArrayList<String> rows(Activity activity) {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter(activity).getCount(); i++) {
            rows.add(adapter(activity).getItem(i).getSourceWord());
        }
        return rows;
    }

    static menu.MenuItem menuItem(Activity activity, String tag) {
        for (menu.MenuItem item : find(root(activity), menu.MenuItem.class)) {
            if (item.getItemTag().equals(tag)) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + tag);
    }
}
