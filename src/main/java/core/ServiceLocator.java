/*
 * Enum singleton holding shared objects in a plain HashMap keyed by name.
 */
package core;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared objects, registered by MeteoMaroc under their class names.
 */
public enum ServiceLocator {
    INSTANCE;

    private final Map<String, Object> services = new HashMap<>();

    public void put(String name, Object service) {
        services.put(name, service);
    }

    /**
     * Returns null for a name never registered; put replaces an earlier entry.
     */
    public Object get(String name) {
        return services.get(name);
    }
}
