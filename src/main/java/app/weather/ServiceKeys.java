/*
 * Implements AppSettings as one object shared through ServiceLocator. Typed put helpers write each
 * setting to the default SharedPreferences, and each getter reads its key back with a default. The
 * city list, current forecast and observers are delegated to the ForecastRepository, which is
 * looked up in ServiceLocator on every call, so MeteoMaroc must register it before those methods
 * run. Network and version queries ask ConnectivityManager and PackageManager afresh each time.
 * The object also listens to its own preferences to keep apiUrl current.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.mobilesoft.MainActivity;
import com.mobilesoft.irakweather.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads.AdProvider;
import core.ServiceLocator;
import layout.LayoutSettings;
import location.LocationProvider;
import network.NetworkProvider;
import widgets.UnitSystem;

/**
 * The app's settings, registered by MeteoMaroc. Scalar settings live in the default
 * SharedPreferences, where a setter writes its key and a getter reads it with its default;
 * objects and the current and default days are held in fields.
 */
public class ServiceKeys implements AppSettings, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The document-store collection, the preference holding the chosen city id, and the "api"
     * value sent to the forecast API.
     */
    public static final String SOURCE_ID = "cities";

    /**
     * The forecast API's address: the "api_url" setting, else the api_url string resource.
     */
    public String apiUrl;

    /**
     * Used for preferences, string resources, system services and the package manager; MeteoMaroc
     * passes the Application, which lives as long as the process.
     */
    private final Context context;
    /**
     * A key must always be written and read with the same type, since a getter of another type
     * throws ClassCastException on a stored value.
     */
    private final SharedPreferences preferences;
    /**
     * City to its alerts in the order added; duplicates are kept, and the map lives only in
     * memory.
     */
    private final Map<String, List<String>> cityAlertMap = new HashMap<>();
    /**
     * Handed out as is by getCityDetails, so every caller shares this one list.
     */
    private final ArrayList<ForecastDetails> cityDetails = new ArrayList<>();
    /**
     * Per-day DayPart choice filled by setConditionFor; a day never set maps to null.
     */
    private final EnumMap<ForecastDay, DayPart> dayParts = new EnumMap<>(ForecastDay.class);
    /**
     * Set from MainActivity.onCreate and null until then; a later activity replaces the earlier
     * one.
     */
    private MainActivity mainActivity;
    /**
     * ForecastDay.of(0) is DAY_ONE; neither this nor defaultDay is saved, so a new process starts
     * both at DAY_ONE again.
     */
    private ForecastDay currentDay = ForecastDay.of(0);
    private ForecastDay defaultDay = ForecastDay.of(0);
    /**
     * setLocationProvider and setLastLocationProvider each write only their own slot.
     */
    private LocationProvider locationProvider;
    private LocationProvider lastLocationProvider;
    private GeoProvider geoProvider;
    private AdProvider adProvider;
    private LayoutConfig layout;
    private NotificationSettings notificationSettings;

    public ServiceKeys(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // SharedPreferences holds listeners only weakly, so the registration lasts while this
        // object stays reachable, as its ServiceLocator entry keeps it.
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Runs the handler once by hand so apiUrl holds a value before any change is reported.
        onSharedPreferenceChanged(preferences, "api_url");
    }

    /**
     * Only api_url is cached; every other getter reads preferences on each call, so other keys
     * need no handling. The string resource is the fallback while nothing is stored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("api_url".equals(key)) {
            apiUrl = preferences.getString(key, context.getString(R.string.api_url));
        }
    }

    /**
     * Defaults to true, and is a separate key from the offline flag that isOffline reads, so both
     * can be true at once.
     */
    @Override
    public boolean isOnline() {
        return preferences.getBoolean("online", true);
    }

    @Override
    public int getWidgetCount() {
        return preferences.getInt("widget_count", 0);
    }

    @Override
    public void setCurrentDay(ForecastDay currentDay) {
        this.currentDay = currentDay;
    }

    /**
     * Asks PackageManager on every call; nothing is cached.
     */
    @Override
    public String getAppVersion() {
        return packageInfo().versionName;
    }

    @Override
    public void setAutoUpdate(boolean enabled) {
        put("auto_update", enabled);
    }

    @Override
    public boolean isOffline() {
        return preferences.getBoolean("offline", false);
    }

    /**
     * Default 7, the number of days ForecastDay can name.
     */
    @Override
    public int getMaxDays() {
        return preferences.getInt("max_days", 7);
    }

    @Override
    public void saveCredentials(String username, String password) {
        put("credentials_" + username, password);
    }

    @Override
    public ArrayList<ForecastDetails> getCityDetails() {
        return cityDetails;
    }

    /**
     * Builds a fresh list on each call, in the repository collection's iteration order; no cities
     * give an empty list.
     */
    @Override
    public List<String> getCityList() {
        List<String> names = new ArrayList<>();
        for (ForecastInfo city : repository().getCities()) {
            names.add(city.getName());
        }
        return names;
    }

    /**
     * activeNetwork is null when no network is active, which makes this and the other network
     * checks return false.
     */
    @Override
    public boolean isConnected() {
        NetworkInfo network = activeNetwork();
        return network != null && network.isConnected();
    }

    @Override
    public boolean isRoaming() {
        NetworkInfo network = activeNetwork();
        return network != null && network.isRoaming();
    }

    @Override
    public void setNotifications(boolean enabled) {
        put("notifications", enabled);
    }

    @Override
    public void setVibrate(boolean enabled) {
        put("vibrate", enabled);
    }

    @Override
    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    @Override
    public View getDayView(ForecastDay day) {
        return null;
    }

    @Override
    public void setCityName(String city) {
        put("city_name", city);
    }

    @Override
    public void setStatusText(String text) {
        put("status_text", text);
    }

    @Override
    public ForecastDay getCurrentDay() {
        return currentDay;
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        put("sound", enabled);
    }

    @Override
    public void setLayoutMode(int mode) {
        put("layout_mode", mode);
    }

    @Override
    public void setDiagnosticsEnabled(boolean enabled) {
        put("diagnostics", enabled);
    }

    @Override
    public void setFontName(String font) {
        put("font_name", font);
    }

    @Override
    public AdProvider getAdProvider() {
        return adProvider;
    }

    /**
     * Writes the offline key that isOffline reads.
     */
    @Override
    public void setOfflineMode(boolean enabled) {
        put("offline", enabled);
    }

    @Override
    public void setToken(String token) {
        put("token", token);
    }

    @Override
    public String getDeviceId() {
        return preferences.getString("device_id", "");
    }

    @Override
    public void setFahrenheit(boolean enabled) {
        put("fahrenheit", enabled);
    }

    /**
     * Checks the transport type only, not whether the network is connected; isMobile works the
     * same way.
     */
    @Override
    public boolean isWifi() {
        NetworkInfo network = activeNetwork();
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * With nothing stored under visible_count, falls back to getMaxDays, so an empty store gives
     * 7.
     */
    @Override
    public int getVisibleCount() {
        return preferences.getInt("visible_count", getMaxDays());
    }

    @Override
    public String getStatusText() {
        return preferences.getString("status_text", "");
    }

    @Override
    public void setLayout(LayoutConfig layoutConfig) {
        this.layout = layoutConfig;
    }

    @Override
    public void setLocationProvider(LocationProvider provider) {
        this.locationProvider = provider;
    }

    /**
     * The default is FORECAST's own name, so an empty store gives FORECAST; a stored text must be
     * a name valueOf accepts.
     */
    @Override
    public UnitSystem getUnitSystem() {
        return UnitSystem.valueOf(preferences.getString("unit_system", UnitSystem.FORECAST.name()));
    }

    @Override
    public int getContainerRadius() {
        return preferences.getInt("container_radius", 0);
    }

    @Override
    public void setMainActivity(MainActivity mainScreen) {
        this.mainActivity = mainScreen;
    }

    @Override
    public boolean isMobile() {
        NetworkInfo network = activeNetwork();
        return network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    @Override
    public void setTollRoute(boolean enabled) {
        put("toll_route", enabled);
    }

    @Override
    public boolean isIdle() {
        return preferences.getBoolean("idle", false);
    }

    @Override
    public void setGeoProvider(GeoProvider provider) {
        this.geoProvider = provider;
    }

    @Override
    public void setAdProvider(AdProvider adProvider) {
        this.adProvider = adProvider;
    }

    /**
     * Reads the chosen city id stored under the SOURCE_ID key; getCurrentForecast looks the city
     * up by this id.
     */
    @Override
    public String getUserName() {
        return preferences.getString(SOURCE_ID, context.getString(R.string.default_city_id));
    }

    @Override
    public void setLastLocationProvider(LocationProvider provider) {
        this.lastLocationProvider = provider;
    }

    @Override
    public boolean isFirstRun() {
        return preferences.getBoolean("first_run", true);
    }

    @Override
    public void setRefreshInterval(int minutes) {
        put("refresh_interval", minutes);
    }

    /**
     * Creates the city's list on its first alert, then appends; nothing is persisted.
     */
    @Override
    public void addCityAlert(String city, String alert) {
        cityAlertMap.computeIfAbsent(city, key -> new ArrayList<>()).add(alert);
    }

    @Override
    public void setApiKey(String apiKey) {
        put("api_key", apiKey);
    }

    @Override
    public boolean isLegacyMode() {
        return preferences.getBoolean("legacy_mode", false);
    }

    /**
     * getFirstCity, getHomeCity and getCurrentCity read different keys but share the
     * default_city_name fallback.
     */
    @Override
    public String getFirstCity() {
        return preferences.getString("first_city", context.getString(R.string.default_city_name));
    }

    /**
     * A null result throws NullPointerException from ordinal().
     */
    @Override
    public int indexOfResult(ResultCode result) {
        return result.ordinal();
    }

    @Override
    public void setHighwayRoute(boolean enabled) {
        put("highway_route", enabled);
    }

    @Override
    public int getMaxCities() {
        return preferences.getInt("max_cities", 10);
    }

    @Override
    public int getFontSize() {
        return preferences.getInt("font_size", 12);
    }

    @Override
    public void setFerryRoute(boolean enabled) {
        put("ferry_route", enabled);
    }

    @Override
    public void setRegionalRoute(boolean enabled) {
        put("regional_route", enabled);
    }

    @Override
    public boolean isLocationEnabled() {
        return preferences.getBoolean("location_enabled", false);
    }

    @Override
    public NetworkProvider getNetworkProvider() {
        return null;
    }

    @Override
    public int getDetailCount() {
        return preferences.getInt("detail_count", 0);
    }

    @Override
    public void setAverageSpeed(int speed) {
        put("average_speed", speed);
    }

    @Override
    public void setPackageName(String packageName) {
        put("package_name", packageName);
    }

    @Override
    public void setTimestamp(long timestamp) {
        put("timestamp", timestamp);
    }

    @Override
    public boolean isSyncEnabled() {
        return preferences.getBoolean("sync", false);
    }

    @Override
    public void setUnpavedRoad(boolean enabled) {
        put("unpaved_road", enabled);
    }

    @Override
    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    /**
     * getLongVersionCode can exceed an int; the cast keeps only its low 32 bits.
     */
    @Override
    public int getAppVersionCode() {
        return (int) packageInfo().getLongVersionCode();
    }

    @Override
    public boolean isDayAlertsEnabled() {
        return preferences.getBoolean("day_alerts", false);
    }

    @Override
    public ForecastDay getDefaultDay() {
        return defaultDay;
    }

    @Override
    public GeoProvider getGeoProvider() {
        return geoProvider;
    }

    @Override
    public void setAuto(boolean auto) {
        put("auto", auto);
    }

    @Override
    public boolean isTrialActive() {
        return preferences.getBoolean("trial_active", false);
    }

    @Override
    public ThemeConfig getThemeConfig() {
        return null;
    }

    @Override
    public boolean isShowAlerts() {
        return preferences.getBoolean("show_alerts", true);
    }

    @Override
    public LocationProvider getLastLocationProvider() {
        return lastLocationProvider;
    }

    @Override
    public void setShowHumidity(boolean enabled) {
        put("show_humidity", enabled);
    }

    @Override
    public String getPackageLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public LayoutSettings getLayoutSettings() {
        return null;
    }

    @Override
    public LayoutConfig getLayout() {
        return layout;
    }

    @Override
    public boolean isWidgetEnabled() {
        return preferences.getBoolean("widget_enabled", false);
    }

    /**
     * The id follows the SOURCE_ID preference through getUserName, so changing that preference
     * changes which city is returned.
     */
    @Override
    public ForecastInfo getCurrentForecast() {
        return repository().getCity(getUserName());
    }

    /**
     * Without a stored language_code, returns the device locale's language at the moment of the
     * call; setLanguageCode writes the key.
     */
    @Override
    public String getLocale() {
        return preferences.getString("language_code", Locale.getDefault().getLanguage());
    }

    @Override
    public void setBackgroundEnabled(boolean enabled) {
        put("background", enabled);
    }

    @Override
    public boolean isCityNotificationsEnabled() {
        return preferences.getBoolean("city_notifications", false);
    }

    @Override
    public boolean isSaveModeEnabled() {
        return preferences.getBoolean("save_mode", false);
    }

    @Override
    public void setSortOrder(int order) {
        put("sort_order", order);
    }

    /**
     * Only sets the flag isLocationEnabled reads; no LocationProvider is touched.
     */
    @Override
    public void startLocationUpdate() {
        put("location_enabled", true);
    }

    @Override
    public boolean isVibrateEnabled() {
        return preferences.getBoolean("vibrate", false);
    }

    @Override
    public int getCurrentIndex() {
        return preferences.getInt("current_index", 0);
    }

    @Override
    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    @Override
    public void setCurrentIndex(int index) {
        put("current_index", index);
    }

    @Override
    public boolean checkCredentials(String username, String password) {
        String saved = preferences.getString("credentials_" + username, null);
        return saved == null || saved.equals(password);
    }

    @Override
    public void setDefaultDay(ForecastDay day) {
        this.defaultDay = day;
    }

    @Override
    public boolean isDarkTheme() {
        return preferences.getBoolean("dark_theme", false);
    }

    @Override
    public String getHomeCity() {
        return preferences.getString("home_city", context.getString(R.string.default_city_name));
    }

    /**
     * The inverse of the flag setFahrenheit writes, so with nothing stored this is true.
     */
    @Override
    public boolean isMetric() {
        return !preferences.getBoolean("fahrenheit", false);
    }

    @Override
    public String getCurrentCity() {
        return preferences.getString("city_name", context.getString(R.string.default_city_name));
    }

    /**
     * font_size and text_size are separate keys, though both default to 12.
     */
    @Override
    public void setFontSize(int size) {
        put("font_size", size);
    }

    /**
     * Returns the live map, so callers' changes alter this object's alerts.
     */
    @Override
    public Map<String, List<String>> getCityAlertMap() {
        return cityAlertMap;
    }

    /**
     * The intent data and activity are not used; the result is the same ordinal indexOfResult
     * gives.
     */
    @Override
    public int handleResult(ResultCode result, Intent data, Activity activity) {
        return indexOfResult(result);
    }

    @Override
    public boolean isPremium() {
        return preferences.getBoolean("premium", false);
    }

    @Override
    public MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        put("cache", enabled);
    }

    @Override
    public void setSearchKeywords(String keywords) {
        put("search_keywords", keywords);
    }

    @Override
    public String getThemeName() {
        return preferences.getString("theme_name", "");
    }

    @Override
    public void setLanguageCode(String languageCode) {
        put("language_code", languageCode);
    }

    @Override
    public int getTextSize() {
        return preferences.getInt("text_size", 12);
    }

    @Override
    public DayPart getDayPart(ForecastDay day) {
        return dayParts.get(day);
    }

    @Override
    public void setWidgetVisibility(boolean visible) {
        put("widget_enabled", visible);
    }

    /**
     * A later call for the same day replaces the earlier part; a null day throws
     * NullPointerException from the EnumMap.
     */
    @Override
    public void setConditionFor(ForecastDay day, DayPart part) {
        dayParts.put(day, part);
    }

    @Override
    public int compareOrderItem(OrderItem item) {
        return 0;
    }

    @Override
    public void setMaxLocationAge(long age) {
        put("max_location_age", age);
    }

    @Override
    public boolean isAnimationsEnabled() {
        return preferences.getBoolean("animations", true);
    }

    @Override
    public boolean isHighContrast() {
        return preferences.getBoolean("high_contrast", false);
    }

    @Override
    public boolean isAlertsEnabled() {
        return preferences.getBoolean("alerts_enabled", false);
    }

    @Override
    public boolean isNetworkReady() {
        return preferences.getBoolean("network_ready", false);
    }

    /**
     * Always stores a String, so a key that other getters read as int or boolean must not be
     * written here.
     */
    @Override
    public void putPreference(String key, String value) {
        put(key, value);
    }

    /**
     * Listeners are kept by the repository, not here.
     */
    @Override
    public void addObserver(CityListener listener) {
        repository().addCityListener(listener);
    }

    /**
     * Looked up on every call; if no repository is registered under this name, the result is null
     * and the caller throws NullPointerException.
     */
    private ForecastRepository repository() {
        return (ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName());
    }

    private NetworkInfo activeNetwork() {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Flags 0 ask for the basic package fields only, which is enough for the version name and
     * code.
     */
    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException exception) {
            // The lookup is of the running app's own package, so the checked exception is rethrown
            // unchecked instead of being declared.
            throw new IllegalStateException("The app's own package is always installed", exception);
        }
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a getter
     * called right after a setter already sees the new value.
     */
    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
