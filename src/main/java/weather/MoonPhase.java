/*
 * Moon phase type that WeatherUtils.getMoonPhase returns unchanged.
 */
package weather;

public enum MoonPhase {
    FIRST_QUARTER
}
