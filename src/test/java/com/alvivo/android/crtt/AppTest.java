package com.alvivo.android.crtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvivo.android.crtt.Utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the screen tests: start a screen as the app does, follow the screen it opens,
 * and read what a screen or dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static UserPreferences prefs() {
        return new UserPreferences(app());
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(app(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextScreen() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Opens the screen that the last tap started, which must be of the given class. */
    static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextScreen();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Starts the slideshow's autoplay and waits, as long as its timer takes, until it has reached
     * the last page and come back to the first; then stops it.
     */
    static void playsThroughAndWraps(Activity screen) throws InterruptedException {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        ImageView playBtn = (ImageView) screen.findViewById(R.id.playBtn);
        click(screen, R.id.playBtn);
        assertEquals(R.drawable.btn_pausa, image(playBtn));
        boolean reachedLast = false;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !(reachedLast && pager.getCurrentItem() == 0)) {
            Thread.sleep(200);
            idle();
            reachedLast |= pager.getCurrentItem() == pager.getAdapter().getCount() - 1;
        }
        click(screen, R.id.playBtn);
        assertEquals(R.drawable.btn_play, image(playBtn));
        assertTrue(reachedLast);
        assertEquals(0, pager.getCurrentItem());
    }

    /** Asserts that each view lies inside the screen, at least 48 dp wide and 40 dp high. */
    static void withinScreen(Activity screen, int... ids) {
        View root = screen.getWindow().getDecorView();
        float dp = screen.getResources().getDisplayMetrics().density;
        for (int id : ids) {
            View view = screen.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String where = screen.getResources().getResourceEntryName(id);
            assertTrue(where, at[0] >= 0 && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
            assertTrue(where, view.getWidth() >= 48 * dp && view.getHeight() >= 40 * dp);
        }
    }

    /** Taps the view under root that shows the given text, as a person would. */
    static void tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle();
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (texts(((ViewGroup) root).getChildAt(i)).contains(text)) {
                tap(((ViewGroup) root).getChildAt(i), text);
                return;
            }
        }
        throw new AssertionError("Nothing shows " + text);
    }

    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** The texts, in order, of the views under a dialog's or screen's view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
