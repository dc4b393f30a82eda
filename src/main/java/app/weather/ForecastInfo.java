/*
 * Declares the read and write contract for one city's forecast data: identity, region and time
 * zone, scalar details, alerts, listeners, and DayForecast and ForecastCondition lookups by
 * ForecastDay or by day name. ForecastRepository builds instances through these setters, and
 * CityForecast is the implementation shown.
 */
package app.weather;

import com.apps.managers.WeatherAlert;

import java.util.List;

public interface ForecastInfo {

    void setTimeZone(String timezone);

    void setPrecipitation(float precipitation);

    void putForecast(String dayCode, String day, DayForecast dayForecast);

    void setCityId(String cityId);

    void setHumidity(float humidity);

    float getHumidity();

    void setAlerts(List<WeatherAlert> alerts);

    void setMinTemperature(float min);

    float getPressure();

    String getCityId();

    List<WeatherAlert> getAlerts();

    /**
     * @return the name
     */
    String getName();

    void setRegion(String region);

    List<ForecastCondition> getConditions();



    String getDescription();

    /**
     * Returns an int as well as setting it; CityForecast returns the argument unchanged.
     */
    int setGmtOffset(int gmtOffset);

    void removeListener(ForecastListener listener);

    void addListener(ForecastListener listener);

    DayForecast getForecast(String day);

    void setLatitude(double lat);

    String getTimeZone();

    /**
     * Looks up by ForecastDay; getConditionForCity below looks up by the day name given to
     * putForecast.
     */
    ForecastCondition getCondition(ForecastDay day, DayPart part);

    ForecastCondition getConditionForCity(String day, DayPart part);

    String getRegion();

    void setDescription(String description);

    void setLongitude(double lon);

    void setMaxTemperature(float max);

    int getForecastCount();

    DayForecast getForecastFor(ForecastDay day);

    void addCondition(ForecastCondition condition);
}
