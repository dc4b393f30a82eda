/*
 * Empty interface; ServiceKeys holds one through setLayout and getLayout.
 */
package app.weather;

public interface LayoutConfig {
}
