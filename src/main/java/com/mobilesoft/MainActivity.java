/*
 * On creation, MainActivity registers itself with the shared settings, inflates its layout and
 * refreshes the FavorisLayout. clearCache empties the repository's collection of cities, then
 * refreshes that view again.
 */
package com.mobilesoft;

import android.app.Activity;
import android.os.Bundle;

import com.apps.views.FavorisLayout;
import com.mobilesoft.irakweather.R;

import app.weather.AppSettings;
import app.weather.ForecastRepository;
import app.weather.ServiceKeys;
import core.ServiceLocator;

/**
 * The main screen: the alert icons and the forecast row of the chosen city.
 */
public class MainActivity extends Activity {
    /**
     * Assigned in onCreate, so clearCache must not run before onCreate.
     */
    private FavorisLayout favoris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppSettings) ServiceLocator.INSTANCE.get(ServiceKeys.class.getName())).setMainActivity(this);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, as findViewById searches the layout just set.
        favoris = findViewById(R.id.favoris);
        favoris.refresh();
    }

    /**
     * Forgets every forecast held and fetches the chosen city's again.
     */
    public void clearCache() {
        ((ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName())).getCities().clear();
        favoris.refresh();
    }
}
