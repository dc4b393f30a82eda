/*
 * Callback with one method; ServiceKeys.addObserver passes it to the forecast repository.
 */
package app.weather;

public interface CityListener {
    void onCityAdded(ForecastInfo city);
}
