/*
 * Declares the application-wide settings contract that the weather screens share. It mixes
 * connectivity flags (online, Wi-Fi, mobile, roaming), forecast-day selection, city lists and
 * alerts, display preferences, route options, credentials, and the location, geo, ad and network
 * providers. Nearly every setting comes as a getter and setter pair, so one implementation holds
 * the state and the screens read and write it through this interface. The interface declares no
 * defaults and no order of calls; any implementation decides how values are stored.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobilesoft.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.AdProvider;
import layout.LayoutSettings;
import location.LocationProvider;
import network.NetworkProvider;
import widgets.UnitSystem;

/**
 * Application settings and shared state used by the weather screens.
 */
public interface AppSettings {
    boolean isOnline();

    int getWidgetCount();

    /**
     * Paired with getCurrentDay; getDefaultDay and setDefaultDay keep a separate ForecastDay, so
     * the current and default day can differ.
     */
    void setCurrentDay(ForecastDay currentDay);

    String getAppVersion();

    void setAutoUpdate(boolean enabled);

    boolean isOffline();

    int getMaxDays();

    /**
     * Takes the credentials as plain strings; checkCredentials is the declared counterpart for
     * comparing a later username and password pair.
     */
    void saveCredentials(String username, String password);

    ArrayList<ForecastDetails> getCityDetails();

    List<String> getCityList();

    boolean isConnected();

    boolean isRoaming();

    void setNotifications(boolean enabled);

    void setVibrate(boolean enabled);

    LocationProvider getLocationProvider();

    /**
     * Maps a ForecastDay to an Android View, which ties implementations to the UI layer rather
     * than to stored data alone.
     */
    View getDayView(ForecastDay day);

    void setCityName(String city);

    void setStatusText(String text);

    ForecastDay getCurrentDay();

    void setSoundEnabled(boolean enabled);

    void setLayoutMode(int mode);

    void setDiagnosticsEnabled(boolean enabled);

    void setFontName(String font);

    AdProvider getAdProvider();

    void setOfflineMode(boolean enabled);

    void setToken(String token);

    String getDeviceId();

    void setFahrenheit(boolean enabled);

    boolean isWifi();

    int getVisibleCount();

    String getStatusText();

    void setLayout(LayoutConfig layoutConfig);

    void setLocationProvider(LocationProvider provider);

    UnitSystem getUnitSystem();

    int getContainerRadius();

    void setMainActivity(MainActivity mainScreen);

    boolean isMobile();

    void setTollRoute(boolean enabled);

    boolean isIdle();

    void setGeoProvider(GeoProvider provider);

    void setAdProvider(AdProvider adProvider);

    String getUserName();

    /**
     * A second LocationProvider slot, kept apart from setLocationProvider, so two providers can be
     * held at once.
     */
    void setLastLocationProvider(LocationProvider provider);

    boolean isFirstRun();

    void setRefreshInterval(int minutes);

    /**
     * Takes a city and an alert text, and getCityAlertMap exposes a map from a String key to a
     * list of Strings, so one key can carry several alert texts.
     */
    void addCityAlert(String city, String alert);

    void setApiKey(String apiKey);

    boolean isLegacyMode();

    String getFirstCity();

    /**
     * Returns an int position for a ResultCode; handleResult also returns an int and receives the
     * Intent and the Activity that delivered the result.
     */
    int indexOfResult(ResultCode result);

    void setHighwayRoute(boolean enabled);

    int getMaxCities();

    int getFontSize();

    void setFerryRoute(boolean enabled);

    void setRegionalRoute(boolean enabled);

    boolean isLocationEnabled();

    NetworkProvider getNetworkProvider();

    int getDetailCount();

    void setAverageSpeed(int speed);

    void setPackageName(String packageName);

    void setTimestamp(long timestamp);

    boolean isSyncEnabled();

    void setUnpavedRoad(boolean enabled);

    void setDeviceId(String deviceId);

    int getAppVersionCode();

    boolean isDayAlertsEnabled();

    ForecastDay getDefaultDay();

    GeoProvider getGeoProvider();

    void setAuto(boolean auto);

    boolean isTrialActive();

    ThemeConfig getThemeConfig();

    boolean isShowAlerts();

    LocationProvider getLastLocationProvider();

    void setShowHumidity(boolean enabled);

    /**
     * The only member here that needs an Android Context passed in, so it can be called without a
     * stored activity.
     */
    String getPackageLabel(Context context);

    LayoutSettings getLayoutSettings();

    LayoutConfig getLayout();

    boolean isWidgetEnabled();

    ForecastInfo getCurrentForecast();

    String getLocale();

    void setBackgroundEnabled(boolean enabled);

    boolean isCityNotificationsEnabled();

    boolean isSaveModeEnabled();

    void setSortOrder(int order);

    void startLocationUpdate();

    boolean isVibrateEnabled();

    /**
     * An int index paired with setCurrentIndex; the contract sets no range for it.
     */
    int getCurrentIndex();

    void setNotificationSettings(NotificationSettings notificationSettings);

    void setCurrentIndex(int index);

    boolean checkCredentials(String username, String password);

    void setDefaultDay(ForecastDay day);

    boolean isDarkTheme();

    String getHomeCity();

    boolean isMetric();

    String getCurrentCity();

    void setFontSize(int size);

    Map<String, List<String>> getCityAlertMap();

    int handleResult(ResultCode result, Intent data, Activity activity);

    boolean isPremium();

    MainActivity getMainActivity();

    void setCacheEnabled(boolean enabled);

    void setSearchKeywords(String keywords);

    String getThemeName();

    void setLanguageCode(String languageCode);

    int getTextSize();

    DayPart getDayPart(ForecastDay day);

    void setWidgetVisibility(boolean visible);

    /**
     * Takes a day and a part of the day; getDayPart reads a DayPart back for a given ForecastDay.
     */
    void setConditionFor(ForecastDay day, DayPart part);

    int compareOrderItem(OrderItem item);

    void setMaxLocationAge(long age);

    boolean isAnimationsEnabled();

    boolean isHighContrast();

    boolean isAlertsEnabled();

    boolean isNetworkReady();

    void putPreference(String key, String value);

    /**
     * Registers the listener for the cities of the ForecastRepository; it is called back at once
     * with the cities already held.
     */
    void addObserver(CityListener listener);
}
