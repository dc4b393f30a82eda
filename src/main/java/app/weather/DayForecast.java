/*
 * Holds one day of a forecast: the date and sun times as plain strings behind setters and getters,
 * plus at most one ForecastCondition per DayPart; ForecastView prints the date at the top of a day
 * card.
 */
package app.weather;

import java.util.EnumMap;

/**
 * One day's forecast: its date, sunrise and sunset ("HH:mm"), and a condition per DayPart.
 */
public class DayForecast {
    private String date;
    private String sunrise;
    private String sunset;
    /**
     * putCondition replaces any earlier condition for the same part, getCondition gives null for a
     * part never put, and a null part throws NullPointerException.
     */
    private EnumMap<DayPart, ForecastCondition> conditions = new EnumMap<>(DayPart.class);

    public void putCondition(DayPart part, ForecastCondition condition) {
        conditions.put(part, condition);
    }

    public ForecastCondition getCondition(DayPart part) {
        return conditions.get(part);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
}
