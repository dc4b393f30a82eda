/*
 * Parts of a day; ForecastView prints the first four, never DAY.
 */
package app.weather;

public enum DayPart {
    MORNING, NOON, EVENING, NIGHT, DAY
}
