/*
 * Display modes; the unit_system preference holds one of these constant names.
 */
package widgets;

/**
 * What the forecast row shows: the day cards (FORECAST, the default), sunrise and sunset
 * (EPHEMERIS), or TIDE, which leaves the row as it is.
 */
public enum UnitSystem {
    FORECAST, EPHEMERIS, TIDE
}
