/*
 * Empty interface, the return type of ServiceKeys.getLayoutSettings.
 */
package layout;

public interface LayoutSettings {
}
