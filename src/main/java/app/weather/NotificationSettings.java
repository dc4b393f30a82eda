/*
 * Empty interface; ServiceKeys keeps the instance passed to setNotificationSettings.
 */
package app.weather;

public interface NotificationSettings {
}
