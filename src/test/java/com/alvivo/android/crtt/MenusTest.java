/*
 * Drives the home screen, the settings screen and the meetings and VIP menus through Robolectric,
 * checking what each screen shows and which screen each button starts. Each test first saves a
 * language with prefs().setIdioma and only then starts or builds an activity, because the labels
 * and images it asserts depend on that saved choice. Navigation is checked by clicking a view and
 * reading the Intent from nextScreen: its component class and its "VIP" string extra. Tests that
 * need a return to a screen build it with an ActivityController, so that pause and resume can be
 * replayed on the same instance.
 */
package com.alvivo.android.crtt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Home, settings and the two menus.
 */
public class MenusTest extends AppTest {

    /**
     * Reads a view's text as a String; the id must belong to a TextView or a subclass, or the cast
     * throws ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view, then checks both the class of the started screen and its "VIP" extra.
     * Passing null for vip asserts that the extra is absent, since getStringExtra returns null for
     * a missing key, as with the Gifts screen below.
     */
    private static void opens(Activity screen, int id, Class<?> target, String vip) {
        click(screen, id);
        Intent next = nextScreen();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertEquals(vip, next.getStringExtra("VIP"));
    }

    @Test
    public void homeLabelsFollowTheSavedLanguage() {
        // Each start reads the saved language afresh, so the second start of MainActivity shows
        // the Spanish labels.
        prefs().setIdioma("ENG");
        MainActivity home = start(MainActivity.class);
        assertEquals("Meetings & Incentives", text(home, R.id.btn_mia));
        assertEquals("VIP Experience", text(home, R.id.btn_vipExp));
        prefs().setIdioma("ESP");
        home = start(MainActivity.class);
        assertEquals("Reuniones & Incentivos", text(home, R.id.btn_mia));
        assertEquals("Experiencia VIP", text(home, R.id.btn_vipExp));
    }

    @Test
    public void popUpMenuClosesOnATouchOfTheContentAndOnReturn() {
        prefs().setIdioma("ENG");
        // Built with a controller rather than start, so that later in the test pause and resume
        // can be driven on this same home instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        View popMenu = home.findViewById(R.id.popMenu);
        assertEquals(View.GONE, popMenu.getVisibility());
        // The menu is opened through the view labelled ☰, since tap is given text rather than an
        // id.
        tap(home, "☰");
        assertEquals(View.VISIBLE, popMenu.getVisibility());
        // A synthetic ACTION_DOWN at 0,0 sent to the content layout must be enough on its own to
        // hide the open menu.
        home.findViewById(R.id.contentLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, popMenu.getVisibility());

        // Reopening the menu and then pausing and resuming checks that returning to home also
        // hides it.
        tap(home, "☰");
        controller.pause().resume();
        assertEquals(View.GONE, popMenu.getVisibility());
    }

    @Test
    public void eachHomeEntryOpensItsScreen() {
        prefs().setIdioma("ENG");
        MainActivity home = start(MainActivity.class);
        // The two arrays are matched by index, so entries[i] must open screens[i]; the menu is
        // reopened on each pass so that every entry is tapped from an open menu.
        String[] entries = {"Gallery / Galería", "Video", "CRTT", "Airports / Aeropuertos", "Settings / Ajustes"};
        Class<?>[] screens = {GaleriaActivity.class, VideoActivity.class, CrttInfoActivity.class, VuelosActivity.class, SettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(home, "☰");
            tap(home, entries[i]);
            assertEquals(screens[i].getName(), nextScreen().getComponent().getClassName());
        }
        // The two large home buttons start their screens with no "VIP" extra at all.
        opens(home, R.id.btn_mia, MaiActivity.class, null);
        opens(home, R.id.btn_vipExp, VipExpActivity.class, null);
    }

    @Test
    public void languageSwitchRelabelsAndHomeFollowsOnReturn() {
        prefs().setIdioma("ENG");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Settings is started while home stays alive through its controller, so the later resume
        // shows whether home picks up the language change.
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals("Language", text(settings, R.id.label1));
        // Tapping Español relabels settings at once, but home is only read after a pause and
        // resume, which is when it is expected to follow.
        tap(settings, "Español");
        assertEquals("Idioma", text(settings, R.id.label1));
        home.pause().resume();
        assertEquals("Reuniones & Incentivos", text(home.get(), R.id.btn_mia));

        tap(settings, "English");
        assertEquals("Language", text(settings, R.id.label1));
        home.pause().resume();
        assertEquals("Meetings & Incentives", text(home.get(), R.id.btn_mia));
    }

    @Test
    public void offlineToggleShowsOnlyInOfflineModeAndFlipsIt() {
        // Before any offline flag is saved in this test, the toggle is hidden.
        assertEquals(View.GONE, start(SettingsActivity.class).findViewById(R.id.offlineBtn).getVisibility());
        prefs().saveIsOffline(true);
        SettingsActivity settings = start(SettingsActivity.class);
        ImageView offlineBtn = (ImageView) settings.findViewById(R.id.offlineBtn);
        assertEquals(View.VISIBLE, offlineBtn.getVisibility());
        assertEquals(R.drawable.offline_activ, image(offlineBtn));
        // Each click flips the saved flag and swaps the image: true to false on the first click,
        // back to true on the second.
        click(settings, R.id.offlineBtn);
        assertEquals(false, prefs().isOffline());
        assertEquals(R.drawable.offline_desactiv, image(offlineBtn));
        click(settings, R.id.offlineBtn);
        assertEquals(true, prefs().isOffline());
        assertEquals(R.drawable.offline_activ, image(offlineBtn));
    }

    @Test
    public void meetingsMenuInSpanishOpensItsScreens() {
        prefs().setIdioma("ESP");
        MaiActivity mai = start(MaiActivity.class);
        assertEquals(R.drawable.titulo_mai_es, image((ImageView) mai.findViewById(R.id.titleImg)));
        assertEquals(R.drawable.btn_hoteles, image((ImageView) mai.findViewById(R.id.hotelsBtn)));
        assertEquals(R.drawable.btn_transporte, image((ImageView) mai.findViewById(R.id.transportBtn)));
        assertEquals(R.drawable.btn_regalos, image((ImageView) mai.findViewById(R.id.pillowGiftBtn)));
        assertEquals(R.drawable.btn_contacto_es, image((ImageView) mai.findViewById(R.id.contactoBtn)));
        // In the meetings menu, Hotels, Transport and Contact receive "FALSE", while Gifts is
        // started with no extra.
        opens(mai, R.id.hotelsBtn, HotelsActivity.class, "FALSE");
        opens(mai, R.id.transportBtn, TransportActivity.class, "FALSE");
        opens(mai, R.id.pillowGiftBtn, GiftsActivity.class, null);
        opens(mai, R.id.contactoBtn, ContactActivity.class, "FALSE");
    }

    @Test
    public void vipMenuInSpanishOpensItsScreensAndTiers() {
        prefs().setIdioma("ESP");
        VipExpActivity vip = start(VipExpActivity.class);
        assertEquals("DIAMANTE", text(vip, R.id.btn_diamond));
        assertEquals("PLATINO", text(vip, R.id.btn_platinum));
        assertEquals("ORO", text(vip, R.id.btn_gold));
        assertEquals(R.drawable.titulo_vipexp_es, image((ImageView) vip.findViewById(R.id.titleImg)));
        assertEquals(R.drawable.btn_vip_hoteles, image((ImageView) vip.findViewById(R.id.hotelsBtn)));
        assertEquals(R.drawable.btn_vip_transporte, image((ImageView) vip.findViewById(R.id.transportBtn)));
        assertEquals(R.drawable.btn_vip_paquetes, image((ImageView) vip.findViewById(R.id.packagesBtn)));
        assertEquals(R.drawable.btn_vip_contacto, image((ImageView) vip.findViewById(R.id.contactBtn)));
        // The VIP menu opens the same Hotels, Transport and Contact screens, but with "TRUE".
        opens(vip, R.id.hotelsBtn, HotelsActivity.class, "TRUE");
        opens(vip, R.id.transportBtn, TransportActivity.class, "TRUE");
        opens(vip, R.id.contactBtn, ContactActivity.class, "TRUE");

        // Unlike the other buttons, packages starts no screen; it shows the tier pop-up, whose
        // buttons pass the tier in "VIP": DIAMANTE gives GOLD, PLATINO gives SILVER and ORO gives
        // BRONZE.
        assertEquals(View.GONE, vip.findViewById(R.id.popMenu).getVisibility());
        click(vip, R.id.packagesBtn);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.popMenu).getVisibility());
        opens(vip, R.id.btn_diamond, VipPackagesActivity.class, "GOLD");
        opens(vip, R.id.btn_platinum, VipPackagesActivity.class, "SILVER");
        opens(vip, R.id.btn_gold, VipPackagesActivity.class, "BRONZE");
    }
}
