/*
 * Empty interface, the parameter type of ServiceKeys.compareOrderItem.
 */
package app.weather;

public interface OrderItem {
}
