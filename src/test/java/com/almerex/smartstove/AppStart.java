/*
 * Drives the app from its launch screen through each activity that a screen starts in turn, then
 * prints the visible texts of the last screen reached. The servers run for the whole walk. They
 * are stopped in the finally block even when building an activity throws.
 */
package com.almerex.smartstove;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almerex.smartstove.stubs.server.StandInServers;
import com.almerex.smartstove.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: the README's start command. Starts the app in Robolectric from SplashActivity, with the
 * stand-in servers running, and prints which screen opened and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServers servers = new StandInServers();
        servers.start();
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next;
            // Each started intent becomes a newly built activity, found by the class name in the
            // intent's component. The main looper is then idled so that callbacks posted during
            // setup run and can start the next screen. The loop stops at the first screen that
            // starts nothing.
            while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper();
            }
            StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
            printTexts(activity.getWindow().getDecorView(), screen);
            System.out.println(screen);
        } finally {
            servers.stop();
        }
    }

    private static void printTexts(View view, StringBuilder out) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A text view with text prints that text. An empty one with a hint prints the hint in
        // brackets, so an empty field hinted Email prints [Email]. Views with neither are left
        // out.
        if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            out.append("  ").append(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
