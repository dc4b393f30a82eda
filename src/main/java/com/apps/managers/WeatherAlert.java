/*
 * Raw alert values: the type code as text and the level.
 */
package com.apps.managers;

/**
 * A weather alert of a city: its type code and its level.
 */
public class WeatherAlert {
    private String alerttype;
    private int level;

    public String getAlerttype() {
        return alerttype;
    }

    public int getLevel() {
        return level;
    }
}
