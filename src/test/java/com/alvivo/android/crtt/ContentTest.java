/*
 * Robolectric checks of the content screens. Each screen is started the way the app starts it,
 * driven through taps and the main looper, and checked for the views, dialogs, loaded URLs and
 * toasts it produces. The data come from the shipped assets, so counts and texts are those of the
 * assets. The saved language is set in preferences before a screen starts, because screens read it
 * in onCreate. The URL image check runs a local HTTP server so it can count real downloads.
 */
package com.alvivo.android.crtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alvivo.android.crtt.Ui.UrlImageView;
import com.alvivo.android.crtt.Utils.ImageCache;
import com.alvivo.android.crtt.Utils.UIUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The information screens, galleries, packages, web pages, airports map and URL images.
 */
public class ContentTest extends AppTest {

    private static ViewPager pager(Activity screen) {
        return (ViewPager) screen.findViewById(R.id.pager);
    }

    /**
     * The pager's first child is taken as the page on show, and its image's URL tells which asset
     * fed the slideshow.
     */
    private static String shownUrl(Activity screen) {
        return ((UrlImageView) pager(screen).getChildAt(0).findViewById(R.id.image)).getUrl();
    }

    @Test
    public void costaRicaInfoDialogShowsItsItemsInTheSavedLanguage() {
        prefs().setIdioma("ENG");
        MainActivity home = start(MainActivity.class);
        tap(home, "☰");
        tap(home, "Costa Rica");
        // The scroll view's single child is the column JsonContentScrollView built, with the items
        // in order: one paragraph, then one URL image.
        ViewGroup items = (ViewGroup) ((ViewGroup) dialog().findViewById(R.id.scrollView)).getChildAt(0);
        assertEquals(Arrays.asList("Costa Rica lies in Central America, between the Caribbean and the Pacific."), texts(items));
        assertEquals("https://media.example/info/costa_rica.jpg", ((UrlImageView) items.getChildAt(1)).getUrl());
    }

    @Test
    public void crttInfoScreenShowsItsItemsInTheSavedLanguage() {
        prefs().setIdioma("ESP");
        CrttInfoActivity screen = start(CrttInfoActivity.class);
        ViewGroup items = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrollView)).getChildAt(0);
        assertEquals(Arrays.asList("Costa Rica Travel Trade organiza reuniones, incentivos y viajes VIP."), texts(items));
        assertEquals("https://media.example/info/crtt.jpg", ((UrlImageView) items.getChildAt(1)).getUrl());
    }

    @Test
    public void galleryAndPillowGiftsShowOnePagePerImage() {
        Activity gallery = start(GaleriaActivity.class);
        // Each slideshow has one page per image in its asset. GiftsActivity reuses the gallery
        // screen with only the asset changed.
        assertEquals(3, pager(gallery).getAdapter().getCount());
        assertTrue(shownUrl(gallery).startsWith("https://media.example/galeria/"));
        Activity gifts = start(GiftsActivity.class);
        assertEquals(2, pager(gifts).getAdapter().getCount());
        assertTrue(shownUrl(gifts).startsWith("https://media.example/regalos/"));
    }

    @Test
    public void vipPackagesShowTheTierFileInTheSavedLanguage() {
        prefs().setIdioma("ENG");
        // The "VIP" extra names the tier. With English saved, the pages come from the tier's
        // English files, and saving Spanish switches them.
        Activity gold = start(VipPackagesActivity.class, "VIP", "GOLD");
        assertEquals(3, pager(gold).getAdapter().getCount());
        assertTrue(shownUrl(gold).contains("/gold_en_"));
        assertTrue(shownUrl(start(VipPackagesActivity.class, "VIP", "BRONZE")).contains("/bronze_en_"));
        prefs().setIdioma("ESP");
        Activity silver = start(VipPackagesActivity.class, "VIP", "SILVER");
        assertEquals(2, pager(silver).getAdapter().getCount());
        assertTrue(shownUrl(silver).contains("/silver_es_"));
    }

    @Test
    public void vipPackagesAutoplayAdvancesAndWraps() throws InterruptedException {
        playsThroughAndWraps(start(VipPackagesActivity.class, "VIP", "BRONZE"));
    }

    /** Each slideshow's autoplay ends with its screen: once the screens close, no tick reaches the main thread. */
    @Test
    public void everyAutoplayStopsWhenItsScreenCloses() throws InterruptedException {
        // Each result screen is reached through its search screen so it starts with the data the
        // search passes. The controllers are kept so each screen can later be paused, stopped and
        // destroyed.
        click(start(HotelsActivity.class, "VIP", "FALSE"), R.id.searchBtn);
        ActivityController<HotelsResultActivity> hotels = Robolectric.buildActivity(HotelsResultActivity.class, nextScreen()).setup();
        click(hotels.get(), R.id.venuesBtn);
        ActivityController<VenuesActivity> venues = Robolectric.buildActivity(VenuesActivity.class, nextScreen()).setup();
        click(start(TransportActivity.class, "VIP", "FALSE"), R.id.searchBtn);
        ActivityController<TransportResultActivity> transports = Robolectric.buildActivity(TransportResultActivity.class, nextScreen()).setup();
        Intent bronze = new Intent(app(), VipPackagesActivity.class).putExtra("VIP", "BRONZE");
        ActivityController<VipPackagesActivity> packages = Robolectric.buildActivity(VipPackagesActivity.class, bronze).setup();
        for (ActivityController<? extends Activity> screen : Arrays.asList(hotels, venues, transports, packages)) {
            // Autoplay is started and the screen is closed right away, so any timer left running
            // would post ticks after destruction.
            click(screen.get(), R.id.playBtn);
            screen.pause().stop().destroy();
        }
        idle();
        // The sleep gives a still-running timer time to post. A main looper that is not idle
        // afterwards means some autoplay outlived its screen.
        Thread.sleep(3500);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void videoAndContactPagesLoadTheirUrlWithASpinnerAndAToastOnError() {
        // Both web screens share the same behaviour, so one loop checks each one against the
        // address it must load.
        Class<?>[] screens = {VideoActivity.class, ContactActivity.class};
        String[] urls = {"https://media.example/links/video.html", "https://forms.example/contact"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = start(screens[i].asSubclass(Activity.class));
            WebView webView = (WebView) screen.findViewById(R.id.webView);
            View spinner = screen.findViewById(R.id.progressBar);
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, spinner.getVisibility());
            WebViewClient client = shadowOf(webView).getWebViewClient();
            // The error and the finish are called by hand on the screen's own client, as the
            // WebView would call them. The toast shows the fixed prefix followed by the
            // description.
            client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", urls[i]);
            assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
            client.onPageFinished(webView, urls[i]);
            assertEquals(View.GONE, spinner.getVisibility());
        }
    }

    @Test
    public void airportsMapHasTwoMarkersThatOpenTheirBanners() {
        prefs().setIdioma("ESP");
        VuelosActivity screen = start(VuelosActivity.class);
        assertEquals(R.drawable.titulo_aeropuertos, image((ImageView) screen.findViewById(R.id.titleImg)));
        View map = screen.getFragmentManager().findFragmentById(R.id.map).getView();
        // The map view's texts are the marker labels, one per airport, each made of a caption line
        // and an airport code.
        assertEquals(Arrays.asList("Ver Aerolineas\nSJO", "Ver Aerolineas\nLIR"), texts(map));
        ((ViewGroup) map).getChildAt(0).performClick();
        assertEquals(R.drawable.aeropuerto_sjo, image((ImageView) dialog().findViewById(R.id.bannerImage)));
        ((ViewGroup) map).getChildAt(1).performClick();
        assertEquals(R.drawable.aeropuerto_lib, image((ImageView) dialog().findViewById(R.id.bannerImage)));
    }

    @Test
    public void imagesFromUrlsReachTheViewAndTheCacheOnce() throws Exception {
        // A real PNG from the app's drawables is served so that decoding succeeds. Its width of 40
        // pixels is what the view must later show.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/pin_sjo.png"));
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back to build the base address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pin.png", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        // Answers 404 with no body (length -1) to drive the failed-download path.
        server.createContext("/missing.png", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // Downloads run at once on this thread; their results still reach the view through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            UrlImageView view = new UrlImageView(app());
            UIUtils.loadImageUrl(new ImageCache(app()), view, base + "/pin.png");
            // The download has already run, but until the looper runs the view still shows the
            // loading image.
            assertEquals(R.drawable.loading_img, image(view));
            idle();
            assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
            // A fresh ImageCache still finds the bitmap, through the shared memory map or the
            // cache file.
            assertNotNull(new ImageCache(app()).getImage(base + "/pin.png"));

            UrlImageView again = new UrlImageView(app());
            // A second load with a new cache finds the image before any download. The drawable is
            // set without idling, and the counter stays at one.
            UIUtils.loadImageUrl(new ImageCache(app()), again, base + "/pin.png");
            assertEquals(40, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
            assertEquals(1, downloads.get());

            UrlImageView broken = new UrlImageView(app());
            UIUtils.loadImageUrl(new ImageCache(app()), broken, base + "/missing.png");
            idle();
            // The 404 gives a null bitmap, which UrlImageView ignores, so the loading image stays
            // and nothing is kept under that URL.
            assertEquals(R.drawable.loading_img, image(broken));
            assertFalse(new ImageCache(app()).hasImage(base + "/missing.png"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
