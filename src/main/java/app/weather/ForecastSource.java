/*
 * Lookup of forecasts: one city by its id, or every city held.
 */
package app.weather;

import java.util.Collection;

public interface ForecastSource {
    ForecastInfo getCity(String cityId);

    Collection<ForecastInfo> getCities();
}
