/*
 * Robolectric checks of hotel search and its result, venue and activity screens over the shipped
 * data, plus direct checks of the HotelsData and VenuesData rules over rows built in place. search
 * fills the hotels screen's four spinners in order and taps search. results follows the started
 * screen, while found reads the names from the intent's "DATA" extra without opening the screen.
 * The "VIP" extra, "TRUE" or "FALSE", chooses whether only VIP hotels are searched. Names, counts
 * and texts are those of the shipped data in the saved language.
 */
package com.alvivo.android.crtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvivo.android.crtt.Data.HotelsData;
import com.alvivo.android.crtt.Data.VenuesData;
import com.alvivo.android.crtt.Ui.UrlImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Hotel search, results, venues and activities on the hotels the app ships.
 */
public class HotelsTest extends AppTest {

    /** Searches on the hotels screen with the given region, category, location and capacity. */
    private static HotelsActivity search(String vip, String... filters) {
        // Filters are applied in field order, so callers give region, then category, location and
        // capacity, and may stop early. An unknown label fails through select.
        HotelsActivity screen = start(HotelsActivity.class, "VIP", vip);
        int[] fields = {R.id.regionField, R.id.categoryField, R.id.locationField, R.id.capacityField};
        for (int i = 0; i < filters.length; i++) {
            select((Spinner) screen.findViewById(fields[i]), filters[i]);
        }
        click(screen, R.id.searchBtn);
        return screen;
    }

    private static List<String> names(String data) throws JSONException {
        JSONArray rows = new JSONArray(data);
        String[] names = new String[rows.length()];
        for (int i = 0; i < rows.length(); i++) names[i] = rows.getJSONObject(i).getString("Nombre");
        return Arrays.asList(names);
    }

    private static List<String> found(String vip, String... filters) throws JSONException {
        search(vip, filters);
        // The results screen is never opened here: the matches travel as a JSON array string in
        // the "DATA" extra of the intent the search started.
        return names(nextScreen().getStringExtra("DATA"));
    }

    private static List<String> nameButtons(Activity screen) {
        // The name buttons are the texts of the horizontal scroll, in the order HotelsScrollView
        // added them.
        return texts(screen.findViewById(R.id.horizontalScroll));
    }

    private static String label(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int pages(Activity screen) {
        return ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount();
    }

    private static HotelsResultActivity results(String vip, String... filters) {
        search(vip, filters);
        return follow(HotelsResultActivity.class);
    }

    @Test
    public void aMatchOpensTheResultsAndSavesTheSearch() throws JSONException {
        prefs().setIdioma("ENG");
        // Only three filters are set, so capacity stays at its placeholder label, which means no
        // filter.
        search("FALSE", "REGION", "CATEGORY", "MOUNTAIN");
        assertEquals(Arrays.asList("Arenal Lodge", "Casa Nube"), names(nextScreen().getStringExtra("DATA")));
        // A successful search stores its filters in the preferences, and the drawer later reads
        // them back.
        assertEquals("MOUNTAIN", prefs().getLocation());
        assertEquals("REGION", prefs().getRegion());
    }

    @Test
    public void noMatchShowsTheErrorAndOpensNothing() {
        prefs().setIdioma("ESP");
        search("FALSE", "CARIBE", "CATEGORIA", "CIUDAD");
        // With no match, the error dialog shows in the saved language, no screen starts and the
        // location preference stays empty.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Ningun hotel coincide con ese criterio de busqueda."));
        assertNull(nextScreen());
        assertEquals("", prefs().getLocation());
    }

    @Test
    public void englishAndSpanishCategoriesBothFilter() throws JSONException {
        prefs().setIdioma("ENG");
        // The category label of either language filters when it is paired with the region
        // placeholder of the same language.
        assertEquals(Arrays.asList("Bahía Resort"), found("FALSE", "REGION", "5 STARS"));
        prefs().setIdioma("ESP");
        assertEquals(Arrays.asList("Hotel Capital"), found("FALSE", "REGIÓN", "4 ESTRELLAS"));
    }

    @Test
    public void vipModeListsOnlyVipHotels() throws JSONException {
        prefs().setIdioma("ENG");
        // Two shipped hotels are VIP, and adding a region narrows them to one.
        assertEquals(Arrays.asList("Bahía Resort", "Selva Verde Eco"), found("TRUE"));
        assertEquals(Arrays.asList("Selva Verde Eco"), found("TRUE", "SOUTH CARIBBEAN"));
    }

    @Test
    public void aNameButtonSelectsThatHotel() {
        prefs().setIdioma("ESP");
        HotelsResultActivity screen = results("FALSE");
        // The buttons list the results in alphabetical order, and the first one is selected on
        // opening, with its images filling the pager.
        assertEquals(Arrays.asList("Arenal Lodge", "Bahía Resort", "Casa Nube", "Hotel Capital", "Selva Verde Eco"), nameButtons(screen));
        assertEquals("Arenal Lodge", label(screen, R.id.hotelLabel));
        assertEquals(3, pages(screen));
        assertEquals(R.drawable.btn_actividades, background(screen.findViewById(R.id.activitiesBtn)));

        tap(screen.findViewById(R.id.horizontalScroll), "Casa Nube");
        assertEquals("Casa Nube", label(screen, R.id.hotelLabel));
        assertEquals(1, pages(screen));
        // For Casa Nube, the info and rooms buttons are hidden, and the map, venues and activities
        // buttons are disabled and drawn at half alpha.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.infoBtn).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.salonesBtn).getVisibility());
        for (int id : new int[]{R.id.mapBtn, R.id.venuesBtn, R.id.activitiesBtn}) {
            assertFalse(screen.findViewById(id).isEnabled());
            assertEquals(0.5f, screen.findViewById(id).getAlpha(), 0f);
        }

        tap(screen.findViewById(R.id.horizontalScroll), "Hotel Capital");
        // Selecting Hotel Capital shows info again and enables venues but leaves activities
        // disabled, so each selection sets every button anew.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.infoBtn).getVisibility());
        assertTrue(screen.findViewById(R.id.venuesBtn).isEnabled());
        assertFalse(screen.findViewById(R.id.activitiesBtn).isEnabled());
    }

    @Test
    public void everyResultButtonLiesWithinTheScreen() {
        prefs().setIdioma("ENG");
        withinScreen(results("FALSE"), R.id.filterBtn, R.id.playBtn, R.id.infoBtn, R.id.salonesBtn, R.id.mapBtn, R.id.venuesBtn, R.id.activitiesBtn);
    }

    @Test
    public void infoDialogShowsTheHotelTextInTheSavedLanguage() {
        prefs().setIdioma("ESP");
        HotelsResultActivity screen = results("TRUE");
        click(screen, R.id.infoBtn);
        // With VIP on, the first result's Spanish info text is the first text in the dialog's
        // scroll view.
        assertEquals("Un resort de playa en el golfo de Papagayo.", texts(dialog().findViewById(R.id.scrollView)).get(0));
    }

    @Test
    public void roomsDialogShowsTheRoomsImage() {
        prefs().setIdioma("ENG");
        HotelsResultActivity screen = results("FALSE");
        click(screen, R.id.salonesBtn);
        UrlImageView image = (UrlImageView) dialog().findViewById(R.id.imageView);
        // The rooms dialog shows a URL image, so only its URL is checked and no download is
        // awaited.
        assertEquals("https://media.example/hoteles/arenal_salones.jpg", image.getUrl());
    }

    @Test
    public void mapDialogShowsTheHotelMarkerOrNone() {
        prefs().setIdioma("ENG");
        HotelsResultActivity screen = results("FALSE");
        click(screen, R.id.mapBtn);
        Dialog map = dialog();
        // The hotel's marker is labelled with its latitude and longitude.
        assertEquals(Arrays.asList("10.463, -84.7033"), texts(screen.getFragmentManager().findFragmentById(R.id.map).getView()));
        ((AlertDialog) map).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        tap(screen.findViewById(R.id.horizontalScroll), "Casa Nube");
        // With Casa Nube selected, the map button is disabled, so showMap is called directly. One
        // dialog is cancelled, and after a second call the map fragment must hold no marker views.
        screen.showMap(null);
        dialog().cancel();
        idle();
        screen.showMap(null);
        idle();
        assertEquals(0, ((ViewGroup) screen.getFragmentManager().findFragmentById(R.id.map).getView()).getChildCount());
    }

    @Test
    public void drawerSearchReplacesTheResults() {
        prefs().setIdioma("ENG");
        HotelsResultActivity screen = results("FALSE", "REGION", "CATEGORY", "MOUNTAIN");
        // The drawer's location spinner starts at the value the first search saved.
        Spinner location = (Spinner) screen.findViewById(R.id.navigation_drawer).findViewById(R.id.locationField);
        assertEquals("MOUNTAIN", location.getSelectedItem());
        // The drawer shows the hotel search form.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hotelSearchView).getVisibility());

        select(location, "CITY");
        select((Spinner) screen.findViewById(R.id.navigation_drawer).findViewById(R.id.regionField), "CARIBBEAN");
        click(screen, R.id.searchHotelBtn);
        // A drawer search with no match shows the error and keeps the previous name buttons.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("No hotels matched this search criteria."));
        assertEquals(Arrays.asList("Arenal Lodge", "Casa Nube"), nameButtons(screen));

        select((Spinner) screen.findViewById(R.id.navigation_drawer).findViewById(R.id.regionField), "CENTRAL VALLEY");
        click(screen, R.id.searchHotelBtn);
        // A matching drawer search replaces the buttons, selects the first new hotel and saves its
        // location.
        assertEquals(Arrays.asList("Hotel Capital"), nameButtons(screen));
        assertEquals("Hotel Capital", label(screen, R.id.hotelLabel));
        assertEquals("CITY", prefs().getLocation());
    }

    @Test
    public void venuesOfAHotel() {
        prefs().setIdioma("ENG");
        HotelsResultActivity hotels = results("FALSE");
        click(hotels, R.id.venuesBtn);
        VenuesActivity screen = follow(VenuesActivity.class);
        // The venues screen is titled with the hotel it came from and selects that hotel's first
        // venue.
        assertEquals("Arenal Lodge", label(screen, R.id.hotelLabel));
        assertEquals(Arrays.asList("Jardín Arenal", "Salón Volcán"), nameButtons(screen));
        assertEquals("Jardín Arenal", label(screen, R.id.nombreLabel));
        assertEquals(R.drawable.dist_cerca, image((ImageView) screen.findViewById(R.id.icon1)));
        // For Jardín Arenal only the distance icon shows, and the second icon and the info button
        // are hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.icon2).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.infoBtn).getVisibility());

        tap(screen.findViewById(R.id.horizontalScroll), "Salón Volcán");
        // Selecting another venue reloads the pager with its images and shows both icons.
        assertEquals(2, pages(screen));
        assertEquals(R.drawable.dist_en_hotel, image((ImageView) screen.findViewById(R.id.icon1)));
        assertEquals(R.drawable.icon_salon, image((ImageView) screen.findViewById(R.id.icon2)));
        click(screen, R.id.infoBtn);
        assertEquals("A ballroom for 200 guests with a view of the volcano.", texts(dialog().findViewById(R.id.scrollView)).get(0));
    }

    @Test
    public void activitiesOfAHotel() {
        prefs().setIdioma("ESP");
        HotelsResultActivity hotels = results("FALSE");
        click(hotels, R.id.activitiesBtn);
        ActivitiesActivity screen = follow(ActivitiesActivity.class);
        // ActivitiesActivity is the venues screen over the activities asset, so the same view ids
        // are checked.
        assertEquals(Arrays.asList("Aguas Termales", "Canopy"), nameButtons(screen));

        tap(screen.findViewById(R.id.horizontalScroll), "Canopy");
        assertEquals("Canopy", label(screen, R.id.nombreLabel));
        assertEquals(R.drawable.dist_cerca, image((ImageView) screen.findViewById(R.id.icon1)));
        assertEquals(R.drawable.icon_aventura, image((ImageView) screen.findViewById(R.id.icon2)));
        click(screen, R.id.infoBtn);
        assertEquals("Tirolesas sobre el dosel del bosque.", texts(dialog().findViewById(R.id.scrollView)).get(0));
    }

    @Test
    public void venuesWithoutANameSortFirst() throws JSONException {
        // org.json accepts the unquoted keys and single quotes. Row 2 has no "Nombre", yet
        // getByIds returns it first, ahead of A and B, while the ids go in as 1, 2, 3.
        VenuesData data = new VenuesData(new JSONArray("[{Id:'1',Nombre:'B'},{Id:'2'},{Id:'3',Nombre:'A'}]"));
        ArrayList<JSONObject> ids = new ArrayList<>();
        for (String id : new String[] {"1", "2", "3"}) ids.add(new JSONObject().put("Id", id).put("Icon", "cerca"));
        List<String> names = new ArrayList<>();
        for (JSONObject row : data.getByIds(ids)) names.add(row.optString("Nombre"));
        assertEquals(Arrays.asList("", "A", "B"), names);
    }

    /** The rules that the search rests on, over rows made for them: A has a SubRegion, E no Region. */
    private static List<String> rule(String region, String capacity, boolean ingles) throws JSONException {
        // The capacities sit on both sides of bucket edges: 10 and 11, 100 and 101. Row E, whose
        // Region is empty, appears in none of the results below, even with no filter set.
        HotelsData data = new HotelsData(new JSONArray("["
                + "{Nombre:'A',Region:'CARIBE',SubRegion:'CARIBE SUR',Categoria:'BOUTIQUE',Ubicacion:'PLAYA',Capacidad:'10'},"
                + "{Nombre:'B',Region:'CARIBE',Categoria:'BOUTIQUE',Ubicacion:'PLAYA',Capacidad:'11'},"
                + "{Nombre:'D',Region:'MONTEVERDE',Categoria:'BOUTIQUE',Ubicacion:'PLAYA',Capacidad:'101'},"
                + "{Nombre:'C',Region:'MONTEVERDE',Categoria:'BOUTIQUE',Ubicacion:'PLAYA',Capacidad:'100'},"
                + "{Nombre:'E',Region:'',Categoria:'BOUTIQUE',Ubicacion:'PLAYA',Capacidad:'5'}]"));
        List<String> names = new ArrayList<>();
        // The two middle filters are empty and the last flag is false, so only region, capacity
        // and the label language vary.
        for (JSONObject row : data.search(region, "", "", capacity, ingles, false)) names.add(row.getString("Nombre"));
        return names;
    }

    @Test
    public void capacityBucketsEndAtTheirUpperBound() throws JSONException {
        // Each bucket includes its upper bound: 10 falls in 1 - 10 but 11 does not, and 100 falls
        // in 51 - 100 while 101 falls only in +101. Labels match in the language the flag chooses.
        assertEquals(Arrays.asList("A"), rule("", "1 - 10 ROOMS", true));
        assertEquals(Arrays.asList("B"), rule("", "11 - 20 HABITACIONES", false));
        assertEquals(Arrays.asList("C"), rule("", "51 - 100 ROOMS", true));
        assertEquals(Arrays.asList("D"), rule("", "+101 ROOMS", true));
    }

    @Test
    public void aSubRegionIsFoundUnderItsOwnNameAndItsRegion() throws JSONException {
        // A's sub-region matches by its English or its Spanish label, and the parent region's
        // label matches both A and B.
        assertEquals(Arrays.asList("A"), rule("SOUTH CARIBBEAN", "", true));
        assertEquals(Arrays.asList("A"), rule("CARIBE SUR", "", false));
        assertEquals(Arrays.asList("A", "B"), rule("CARIBBEAN", "", true));
    }

    @Test
    public void placeholderLabelsMeanNoFilter() throws JSONException {
        List<String> all = Arrays.asList("A", "B", "C", "D");
        // The placeholder labels of each language, and empty strings, leave region and capacity
        // unfiltered.
        assertEquals(all, rule("REGION", "CAPACITY", true));
        assertEquals(all, rule("REGIÓN", "CAPACIDAD", false));
        assertEquals(all, rule("", "", true));
    }
}
