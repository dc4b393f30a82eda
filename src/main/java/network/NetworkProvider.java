/*
 * Empty interface, the return type of ServiceKeys.getNetworkProvider.
 */
package network;

public interface NetworkProvider {
}
