/*
 * Empty interface; ServiceKeys stores two separate instances.
 */
package location;

public interface LocationProvider {
}
