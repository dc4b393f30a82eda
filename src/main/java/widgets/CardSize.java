/*
 * Sizes the CardLayout constructor takes; LARGE is the only one.
 */
package widgets;

public enum CardSize {
    LARGE
}
