/*
 * Callback interface receiving the ForecastInfo passed to onForecastChanged.
 */
package app.weather;

public interface ForecastListener {
    void onForecastChanged(ForecastInfo forecast);
}
