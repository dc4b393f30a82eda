/*
 * Robolectric tests of the ServiceKeys settings object taken from ServiceLocator. They cover its
 * defaults and check that values it writes are read back by a second ServiceKeys built over the
 * same Application. They also cover the credential check, the per-city alert map, observers
 * replayed through the shared ForecastRepository, and connectivity flags that follow the shadowed
 * ConnectivityManager's active network.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import core.ServiceLocator;
import widgets.UnitSystem;

@RunWith(RobolectricTestRunner.class)
public class ServiceKeysTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched from ServiceLocator by class name rather than constructed, so it is the registered
     * instance; the restart checks build a second one directly.
     */
    private final ServiceKeys settings = (ServiceKeys) ServiceLocator.INSTANCE.get(ServiceKeys.class.getName());

    @Test
    public void settingsAreReadBackAfterANewStart() {
        assertEquals(7, settings.getMaxDays());
        assertEquals(UnitSystem.FORECAST, settings.getUnitSystem());
        assertEquals(ForecastDay.DAY_ONE, settings.getDefaultDay());
        assertEquals("baghdad", settings.getUserName());
        // apiUrl is a public field; putPreference with the api_url key updates it immediately, as
        // the assertion after the put shows.
        assertEquals("http://127.0.0.1:8080/forecast", settings.apiUrl);
        assertFalse(settings.isPremium());

        settings.setOfflineMode(true);
        settings.setCityName("Basra");
        settings.putPreference(ServiceKeys.SOURCE_ID, "basra");
        settings.putPreference("api_url", "http://127.0.0.1:9/api");
        assertEquals("http://127.0.0.1:9/api", settings.apiUrl);

        // Constructing a new ServiceKeys over the same Application acts as a restart: every value
        // written above must come back from storage.
        ServiceKeys restarted = new ServiceKeys(app);
        assertTrue(restarted.isOffline());
        assertTrue(restarted.isOnline());
        assertEquals("Basra", restarted.getCurrentCity());
        assertEquals("basra", restarted.getUserName());
        assertEquals("http://127.0.0.1:9/api", restarted.apiUrl);
    }

    @Test
    public void checkCredentialsAcceptsUntilAnotherPasswordIsSaved() {
        // Before any password is saved, any password is accepted. After saving, only the saved one
        // passes for that user, also after a restart, while another user id still accepts
        // anything.
        assertTrue(settings.checkCredentials(ServiceKeys.SOURCE_ID, "baghdad"));
        settings.saveCredentials(ServiceKeys.SOURCE_ID, "baghdad");
        assertTrue(new ServiceKeys(app).checkCredentials(ServiceKeys.SOURCE_ID, "baghdad"));
        assertFalse(settings.checkCredentials(ServiceKeys.SOURCE_ID, "basra"));
        assertTrue(settings.checkCredentials("other", "basra"));
    }

    @Test
    public void cityAlertMapIsLive() {
        // Alerts accumulate per city in insertion order. The getter returns the stored map itself,
        // so a direct put is visible to later reads.
        settings.addCityAlert("baghdad", "fp");
        settings.addCityAlert("baghdad", "ao");
        settings.getCityAlertMap().put("id", List.of("basra"));

        assertEquals(List.of("fp", "ao"), settings.getCityAlertMap().get("baghdad"));
        assertSame(settings.getCityAlertMap(), settings.getCityAlertMap());
        assertEquals(List.of("basra"), settings.getCityAlertMap().get("id"));
    }

    @Test
    public void addObserverReplaysHeldCitiesAndAnnouncesLaterOnes() {
        ForecastRepository repository = (ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName());
        repository.addCity("baghdad", new CityForecast());
        List<ForecastInfo> seen = new ArrayList<>();
        // Registration replays the cities the repository already holds, and a later addCity is
        // announced to the same observer.
        settings.addObserver(seen::add);
        assertEquals(1, seen.size());

        repository.addCity("basra", new CityForecast());
        assertEquals(2, seen.size());
    }

    @Test
    public void connectivityFollowsTheActiveNetwork() {
        // Robolectric's default active network is a connected mobile one. Switching the shadow to
        // Wi-Fi flips isWifi and isMobile, and a null active network makes the settings report not
        // connected and not roaming.
        assertTrue(settings.isConnected());
        assertTrue(settings.isMobile());
        assertFalse(settings.isWifi());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(settings.isWifi());
        assertFalse(settings.isMobile());

        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(settings.isConnected());
        assertFalse(settings.isRoaming());
    }
}
