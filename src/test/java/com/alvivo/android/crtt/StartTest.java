/*
 * Checks the app's start sequence, with time moved forward by idling Robolectric's main looper.
 * The splash holds for a delay and then opens the language picker on a first run, or home when a
 * language is already saved. Each activity that gets started next is taken up with follow and then
 * inspected.
 */
package com.alvivo.android.crtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;

/**
 * The app's start: the splash, the language picker on a first run, then home.
 */
public class StartTest extends AppTest {

    /**
     * Advances the main looper's clock by 1500 ms, which on its own is enough for the splash to
     * move on, as the last test shows.
     */
    private static void waitForSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void firstRunPicksTheLanguageThenOpensHome() {
        SplashActivity splash = start(SplashActivity.class);
        // At 1400 ms nothing has been started yet, so the splash delay lies between this point and
        // the 1500 ms used by waitForSplash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(nextScreen());
        waitForSplash();
        assertTrue(splash.isFinishing());

        IdiomaActivity picker = follow(IdiomaActivity.class);
        tap(picker, "Español");
        // Picking Español saves a value, so prefs are no longer empty and isEng is false.
        assertFalse(prefs().isEmpty());
        assertFalse(prefs().isEng());
        assertTrue(picker.isFinishing());
        MainActivity home = follow(MainActivity.class);
        assertEquals("Reuniones & Incentivos", ((Button) home.findViewById(R.id.btn_mia)).getText().toString());
    }

    @Test
    public void pickingEnglishSavesItAndOpensHome() {
        tap(start(IdiomaActivity.class), "English");
        assertTrue(prefs().isEng());
        MainActivity home = follow(MainActivity.class);
        assertEquals("Meetings & Incentives", ((Button) home.findViewById(R.id.btn_mia)).getText().toString());
    }

    @Test
    public void savedLanguageGoesStraightHome() {
        // With a language already saved, the splash is expected to lead straight to MainActivity
        // rather than to the picker.
        prefs().setIdioma("ENG");
        start(SplashActivity.class);
        waitForSplash();
        follow(MainActivity.class);
    }
}
