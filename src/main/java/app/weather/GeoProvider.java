/*
 * Empty interface; ServiceKeys stores and returns a GeoProvider instance.
 */
package app.weather;

public interface GeoProvider {
}
