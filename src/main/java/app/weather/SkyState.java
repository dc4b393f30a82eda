/*
 * Sky states from WeatherUtils.parseSkyState; UNKNOWN covers any unrecognised code.
 */
package app.weather;

public enum SkyState {
    CLEAR, PARTLY_CLOUDY, CLOUDY, RAIN, THUNDERSTORM, SNOW, UNKNOWN
}
