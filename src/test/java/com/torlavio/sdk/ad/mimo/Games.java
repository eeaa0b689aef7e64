package com.torlavio.sdk.ad.mimo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlavio.sdk.example.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * What the ad job tests share: the example game started, time passing on the main looper, and
 * the ad views looked up as a player sees them. Each test class runs in a JVM of its own, as each
 * game process starts the singletons once.
 */
final class Games {

    private Games() {
    }

    /** Starts the game and lets its start-up settle, its own resume check included. */
    static ActivityController<GameActivity> start() {
        // setup runs the activity through create, start and resume; tasks posted within the next
        // 1000 ms then run.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(1000);
        return game;
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs what falls due; idle(0) runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The stand-in control with this content description under the root. */
    static View control(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Takes the first match in view order; with no match, get throws.
        return found.get(0);
    }

    static void press(View root, String word) {
        control(root, word).performClick();
        // idle(0) lets work posted by the click run before the test checks.
        idle(0);
    }

    static View dialogContent() {
        // The latest dialog's decor view, so controls inside the dialog can be found.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The view of the project's layouts with this id name. */
    static View view(Activity activity, String idName) {
        // An unknown id name gives id 0, and findViewById then returns null.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** The banner container that showBanner added last to the game's content. */
    static ViewGroup lastBanner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Searches newest first; views with an id come from the project's layouts and are skipped.
        // A banner must have been shown.
        for (int i = content.getChildCount() - 1; ; i--) {
            View child = content.getChildAt(i);
            if (child instanceof LinearLayout && child.getId() == View.NO_ID) {
                return (ViewGroup) child;
            }
        }
    }
}
