/*
 * Empty interface, used only as the type of the ad provider ServiceKeys stores.
 */
package ads;

public interface AdProvider {
}
