/*
 * Drives activities under Robolectric the way the app does. A button click on MainActivity yields
 * the intent that starts a screen, and setup runs that screen through its start-up lifecycle.
 * Every helper that changes state ends by draining the main looper, so posted work has run before
 * a test asserts. List rows are read through the adapter's own views, so labels and taps match the
 * visible text.
 */
package com.brilenor.cofe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: screens started as MainActivity starts them, and list rows read and tapped by their text. */
final class Screens {

    /**
     * Returns the intent MainActivity would have started for the clicked button, or null if the
     * click started nothing.
     */
    static Intent fromMain(int buttonId) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(buttonId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        return start(activityClass, intent).get();
    }

    /** Like open, keeping the controller so that a test can recreate the activity. */
    static <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list without an adapter gives an empty result instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row view must hold a TextView with id label, or the cast fails.
            labels.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }

    static void tap(ListView list, String label) {
        int position = labels(list).indexOf(label);
        // Fails with the current labels in the message when the label is absent; if labels repeat,
        // the first matching row is tapped.
        assertTrue(label + " in " + labels(list), position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }
}
