/*
 * Order matters: WeatherUtils.toWindDirection indexes these by degrees divided by 45.
 */
package app.weather;

/**
 * The eight compass points, clockwise from north.
 */
public enum WindDirection {
    NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST
}
