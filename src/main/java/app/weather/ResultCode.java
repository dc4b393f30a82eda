/*
 * Enum taken by ServiceKeys' indexOfResult, which returns a constant's ordinal.
 */
package app.weather;

public enum ResultCode {
}
