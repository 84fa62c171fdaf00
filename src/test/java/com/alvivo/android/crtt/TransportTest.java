/*
 * Runs transport searches and checks the results screen, its drawer search and its error dialogs
 * against the transports the app ships. The search helper sets the capacity spinner on
 * TransportActivity and clicks search; the results helper then follows on to
 * TransportResultActivity, which the tests inspect through the texts in its horizontal scroll. The
 * "VIP" extra decides whether only VIP transports are listed. The spinner labels follow the saved
 * language: AIR, GROUND and TYPE in English, AEREO, TERRESTRE and TIPO in Spanish.
 */
package com.alvivo.android.crtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

/**
 * Transport search and results on the transports the app ships.
 */
public class TransportTest extends AppTest {

    /**
     * type must be a spinner label in the currently saved language, so each test sets the language
     * before calling this helper.
     */
    private static TransportActivity search(String vip, String type) {
        TransportActivity screen = start(TransportActivity.class, "VIP", vip);
        select((Spinner) screen.findViewById(R.id.capacityField), type);
        click(screen, R.id.searchBtn);
        return screen;
    }

    private static TransportResultActivity results(String vip, String type) {
        search(vip, type);
        return follow(TransportResultActivity.class);
    }

    /**
     * Takes the type spinner from inside the navigation drawer, separate from the spinner on the
     * search form.
     */
    private static Spinner drawerType(TransportResultActivity screen) {
        return (Spinner) screen.findViewById(R.id.navigation_drawer).findViewById(R.id.transportCapacityField);
    }

    @Test
    public void typeSearchInEnglishAndSpanishFindsJustThatType() {
        prefs().setIdioma("ENG");
        TransportResultActivity air = results("FALSE", "AIR");
        assertEquals(Arrays.asList("Avioneta"), texts(air.findViewById(R.id.horizontalScroll)));
        // For the air result the info button is INVISIBLE, whereas the ground results below do
        // open an info dialog.
        assertEquals(View.INVISIBLE, air.findViewById(R.id.infoBtn).getVisibility());
        // The chosen type is saved, and the drawer later uses it to preselect its own spinner.
        assertEquals("AIR", prefs().getTransportCapacity());

        prefs().setIdioma("ESP");
        TransportResultActivity ground = results("FALSE", "TERRESTRE");
        assertEquals(Arrays.asList("Bus Ejecutivo", "Limusina"), texts(ground.findViewById(R.id.horizontalScroll)));
        assertEquals("Bus Ejecutivo", ((TextView) ground.findViewById(R.id.hotelLabel)).getText().toString());
        assertEquals(R.drawable.titulo_transporte, image((ImageView) ground.findViewById(R.id.imgTitulo)));
        click(ground, R.id.infoBtn);
        // The info dialog's first text describes the first listed transport, the executive bus.
        assertEquals("Buses con aire acondicionado para 45 pasajeros.", texts(dialog().findViewById(R.id.scrollView)).get(0));
    }

    @Test
    public void vipModeListsOnlyVipTransports() {
        prefs().setIdioma("ENG");
        // TYPE, the spinner's label for no particular type, leaves only the limousine in VIP mode.
        TransportResultActivity screen = results("TRUE", "TYPE");
        assertEquals(Arrays.asList("Limusina"), texts(screen.findViewById(R.id.horizontalScroll)));
        assertEquals(R.drawable.titulo_vip_transportation, image((ImageView) screen.findViewById(R.id.imgTitulo)));
        withinScreen(screen, R.id.filterBtn, R.id.playBtn, R.id.infoBtn);
    }

    @Test
    public void noMatchShowsTheErrorAndOpensNothing() {
        prefs().setIdioma("ENG");
        // VIP mode has no air transport, so this search shows the error dialog and starts no
        // screen.
        search("TRUE", "AIR");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("No transports matched this search criteria."));
        assertNull(nextScreen());
    }

    @Test
    public void drawerPreselectsTheLastTypeAndItsSearchReplacesTheResults() {
        prefs().setIdioma("ESP");
        TransportResultActivity screen = results("FALSE", "TERRESTRE");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.transportSearchView).getVisibility());
        assertEquals("TERRESTRE", drawerType(screen).getSelectedItem());
        select(drawerType(screen), "AEREO");
        click(screen, R.id.searchTransportBtn);
        assertEquals(Arrays.asList("Avioneta"), texts(screen.findViewById(R.id.horizontalScroll)));
        assertEquals("AEREO", prefs().getTransportCapacity());

        // A failed drawer search shows the error but leaves the earlier VIP list in place.
        TransportResultActivity vip = results("TRUE", "TIPO");
        select(drawerType(vip), "AEREO");
        click(vip, R.id.searchTransportBtn);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Ningun transporte coincide con ese criterio de busqueda."));
        assertEquals(Arrays.asList("Limusina"), texts(vip.findViewById(R.id.horizontalScroll)));
    }

    @Test
    public void autoplayAdvancesTheGalleryAndWraps() throws InterruptedException {
        prefs().setIdioma("ENG");
        // Autoplay is checked on the VIP ground results.
        playsThroughAndWraps(results("TRUE", "GROUND"));
    }
}
