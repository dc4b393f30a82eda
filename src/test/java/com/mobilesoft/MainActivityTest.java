/*
 * Robolectric tests of MainActivity and its FavorisLayout row, fed from a file-based document
 * store in a temporary folder or from a local HttpServer that answers API requests. setUp points
 * firestore.dir at the folder and turns on high_contrast, which the row needs in order to show.
 * document writes the city's JSON file, launch builds the activity and drains the main looper, and
 * row, card and alert read the shown values back out of the view tree. Network tests set offline,
 * which sends loading to the API, then poll with await until the result appears.
 */
package com.mobilesoft;

import static app.weather.ForecastRepositoryTest.day;
import static app.weather.ForecastRepositoryTest.hour;
import static app.weather.ForecastRepositoryTest.parse;
import static app.weather.ForecastRepositoryTest.payload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.views.FavorisLayout;
import com.google.gson.Gson;
import com.mobilesoft.irakweather.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.weather.ForecastRepository;
import app.weather.ServiceKeys;
import core.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Three alerts at levels 1 to 3; the first test expects cn, fp and xx to show as the snow,
     * rain and wind icons on the alertlevel1 to alertlevel3 backgrounds.
     */
    private static final String ALERTS = "{\"alerttype\":\"cn\",\"level\":1},{\"alerttype\":\"fp\",\"level\":2},"
            + "{\"alerttype\":\"xx\",\"level\":3}";
    /**
     * Day one has a 06 morning reading of 9, and day two's 00 hour becomes day one's night, so
     * card 0 shows both.
     */
    private static final String FORECAST = payload("Baghdad", ALERTS,
            day("1", "2026-12-16", hour("06", "clear", "9", null)), day("2", "2026-12-17", hour("00", "rain", "7", null)));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final List<String> posted = new ArrayList<>();
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Set before every launch, so the document store reads this test's own folder.
        System.setProperty("firestore.dir", folder.getRoot().getPath());
        // high_contrast true is one of the conditions for a visible row, as the refresh test
        // shows.
        preferences.edit().putBoolean("high_contrast", true).commit();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void document(String json) throws Exception {
        // The document lives in the temporary folder under a directory named after SOURCE_ID, as
        // baghdad.json, the default city's id.
        File file = new File(folder.getRoot(), ServiceKeys.SOURCE_ID + "/baghdad.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs the activity lifecycle; the idle then runs whatever loading posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FavorisLayout favoris() {
        return activity.findViewById(R.id.favoris);
    }

    private TextView label() {
        return (TextView) favoris().getChildAt(0);
    }

    private ViewGroup row() {
        // The card row is the first child of the first child of the layout's second child, so this
        // path depends on the layout's nesting.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) favoris().getChildAt(1)).getChildAt(0)).getChildAt(0);
    }

    private String card(int i) {
        // Each card is a TextView whose text is the date followed by one line per filled day part.
        return ((TextView) row().getChildAt(i)).getText().toString();
    }

    private String alert(int id) {
        ImageView view = activity.findViewById(id);
        if (view.getVisibility() != View.VISIBLE) {
            return "gone";
        }
        // Describes an alert as "icon on background" by resource entry names, or as gone when it
        // is not visible.
        return activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId()) + " on "
                + activity.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
    }

    private void serve(int status, String body) throws Exception {
        // Port 0 takes any free port. The handler records each request body and always answers
        // with the given status and body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // offline true routes loading to the API at this server's port.
        preferences.edit().putBoolean("offline", true)
                .putString("api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast").commit();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms each, about 5 s, draining the main looper after each
        // sleep and stopping early once done holds. It never fails on its own; the assertions that
        // follow do.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void documentStoreForecastFillsTheCardsAndAlerts() throws Exception {
        preferences.edit().putInt("max_days", 3).commit();
        // The store document holds the whole Forecasts JSON as a string under data.
        document(new Gson().toJson(Map.of("data", FORECAST)));
        launch();

        assertEquals(View.VISIBLE, favoris().getVisibility());
        assertEquals("Baghdad", label().getText().toString());
        // high_contrast changes the label away from the default typeface.
        assertNotSame(Typeface.DEFAULT, label().getTypeface());
        // max_days 3 gives three cards although only two days are loaded, so the third card is
        // empty.
        assertEquals(3, row().getChildCount());
        // The morning line is cut out before comparing, which leaves the date and the night line
        // taken from day two's 00 hour.
        assertEquals("2026-12-16\nNIGHT 7\u00b0 RAIN", card(0).replace("\nMORNING 9\u00b0 CLEAR", ""));
        assertEquals("", card(2));
        assertEquals("snowalert on alertlevel1", alert(R.id.city_alert_1));
        assertEquals("rainalert on alertlevel2", alert(R.id.city_alert_2));
        assertEquals("windalert on alertlevel3", alert(R.id.city_alert_3));
        // A successful load stores the city id under SOURCE_ID.
        assertEquals("baghdad", preferences.getString(ServiceKeys.SOURCE_ID, null));
    }

    @Test
    public void labelClickClearsTheCacheAndFetchesAgain() throws Exception {
        document(new Gson().toJson(Map.of("data", FORECAST)));
        launch();
        document(new Gson().toJson(Map.of("data", payload("Baghdad", "{\"alerttype\":\"ao\",\"level\":2}",
                day("1", "2026-12-16", hour("06", "clear", "21", null))))));
        // The document was rewritten after launch. Clicking the label clears the cached forecast
        // and reads the store again, so the new temperature 21 and the single ao alert replace the
        // old values, and the unused alert slots are hidden.
        label().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2026-12-16\nMORNING 21\u00b0 CLEAR", card(0));
        assertEquals("thunder on alertlevel2", alert(R.id.city_alert_1));
        assertEquals("gone", alert(R.id.city_alert_2));
        assertEquals("gone", alert(R.id.city_alert_3));
    }

    @Test
    public void refreshShowsTheRowOnlyForHighContrastWithNoAlertsAndNoNetworkReady() {
        launch();
        assertEquals(View.VISIBLE, favoris().getVisibility());
        // With high_contrast on, setting either alerts_enabled or network_ready hides the row;
        // each key is removed again before the next one is tried.
        for (String key : new String[]{"alerts_enabled", "network_ready"}) {
            preferences.edit().putBoolean(key, true).commit();
            favoris().refresh();
            assertEquals(key, View.GONE, favoris().getVisibility());
            preferences.edit().remove(key).commit();
        }
        // An empty city name also hides the row, and so does high_contrast false.
        preferences.edit().putString("city_name", "").commit();
        favoris().refresh();
        assertEquals(View.GONE, favoris().getVisibility());
        preferences.edit().remove("city_name").putBoolean("high_contrast", false).commit();
        favoris().refresh();
        assertEquals(View.GONE, favoris().getVisibility());
    }

    @Test
    public void unitSystemSetsTheBackgroundAndCards() {
        // EPHEMERIS gives the row the sunrise and sunset background and hides the cards. TIDE
        // leaves them hidden. FORECAST removes the background and shows the cards again.
        preferences.edit().putString("unit_system", "EPHEMERIS").commit();
        launch();
        assertEquals(R.drawable.sunrisesetbackbig, shadowOf(favoris().getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, row().getVisibility());

        preferences.edit().putString("unit_system", "TIDE").commit();
        favoris().refresh();
        assertEquals(View.INVISIBLE, row().getVisibility());

        preferences.edit().putString("unit_system", "FORECAST").commit();
        favoris().refresh();
        assertNull(favoris().getBackground());
        assertEquals(View.VISIBLE, row().getVisibility());
    }

    @Test
    public void ephemerisDrawsSunTimesDaylightAndMoon() throws Exception {
        preferences.edit().putString("unit_system", "EPHEMERIS").commit();
        document(new Gson().toJson(Map.of("data", FORECAST)));
        launch();
        List<String> drawn = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(favoris().getWidth(), favoris().getHeight(), Bitmap.Config.ARGB_8888);
        // Text and bitmap draws are only recorded, not painted, and a bitmap is recorded by its
        // width.
        favoris().draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawBitmap(Bitmap icon, float left, float top, Paint paint) {
                drawn.add("icon " + icon.getWidth());
            }
        });

        // 06:50 and 17:02 come from day, and the daylight text is their difference: 17:02 minus
        // 06:50 is 10 h 12 min.
        assertTrue(drawn.toString(), drawn.containsAll(List.of("06:50", "17:02", "Sunrise", "Sunset", "icon 32",
                "Illuminated % 15", "Daylight   10h   12 min   ")));
    }

    @Test
    public void aCityLoadedForTheCurrentNameShowsThroughOnCityAdded() {
        launch();
        ForecastRepository repository = (ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName());
        // Basra shares the baghdad id but not the current name, so no alerts show. The cities are
        // cleared before reloading because a known city keeps its old name, and without the clear
        // it would still be called Basra.
        repository.loadForecast(parse(payload("Basra", ALERTS, day("1", "2026-12-16"))));
        assertEquals("gone", alert(R.id.city_alert_1));
        repository.getCities().clear();
        repository.loadForecast(parse(FORECAST));
        assertEquals("Baghdad", label().getText().toString());
        assertEquals("snowalert on alertlevel1", alert(R.id.city_alert_1));
    }

    @Test
    public void documentWithoutDataStoresNothingAndAnUnreadableOneStoresTheId() throws Exception {
        // A document without a data field stores nothing, not even the city id.
        document("{\"name\":\"Baghdad\"}");
        launch();
        assertFalse(preferences.contains(ServiceKeys.SOURCE_ID));

        document("{not json");
        // After a reload by click, the unreadable document still leaves the id stored, but the
        // first card stays empty.
        label().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("baghdad", preferences.getString(ServiceKeys.SOURCE_ID, null));
        assertEquals("", card(0));
    }

    @Test
    public void offlineModePostsToTheApiWithTheCountryCode() throws Exception {
        serve(200, FORECAST);
        // The country code setting travels in the POST body next to cityid.
        preferences.edit().putString("iraqarabiccountrycode", "KW").commit();
        launch();
        await(() -> !card(0).isEmpty());
        assertTrue(card(0).startsWith("2026-12-16"));
        assertTrue(posted.get(0), posted.get(0).contains("cityid=baghdad") && posted.get(0).contains("countrycode=KW"));

        preferences.edit().putString("iraqarabiccountrycode", "").commit();
        // clearCache alone triggers the second request; with the country code setting empty, the
        // body carries IQ and the api name.
        activity.clearCache();
        await(() -> posted.size() == 2);
        assertTrue(posted.get(1), posted.get(1).contains("countrycode=IQ") && posted.get(1).contains("api=" + ServiceKeys.SOURCE_ID));
    }

    @Test
    public void offlineModeFallsBackToTheDocumentStoreWhenTheApiFails() throws Exception {
        // The API answers 404 to its single request, and the card is still filled from the
        // document store.
        serve(404, "");
        document(new Gson().toJson(Map.of("data", FORECAST)));
        launch();
        await(() -> !card(0).isEmpty());
        assertEquals(1, posted.size());
        assertTrue(card(0).startsWith("2026-12-16"));
    }
}
