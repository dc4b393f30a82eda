/*
 * Raw text for one forecast day plus the hourly entries of that day.
 */
package com.apps.managers;

import java.util.List;

/**
 * One day of a forecast: its day code, its date, sunrise and sunset, and its hourly conditions.
 */
public class Datum {
    private String day;
    private String date;
    private String sunrise;
    private String sunset;
    /**
     * The day's hours; null when never filled.
     */
    private List<Cd> cds;

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public List<Cd> getCds() {
        return cds;
    }
}
