/*
 * Checks under Robolectric that launching the splash screen starts the auth landing activity and
 * finishes the splash, then builds the landing screen from that same intent.
 */
package com.almerex.smartstove.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.almerex.smartstove.ui.auth.landing.AuthLandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startOpensTheLoginScreen() {
        // setup() runs create, start and resume, so whatever the splash does on launch has already
        // happened when get() returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // getNextStartedActivity() gives the intent recorded by startActivity, or null if none, in
        // which case the next line throws.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(AuthLandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(AuthLandingActivity.class, next).setup();
    }
}
