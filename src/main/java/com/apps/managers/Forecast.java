/*
 * One city's raw forecast: its id, name, alerts and days.
 */
package com.apps.managers;

import java.util.List;

/**
 * One city's forecast as read from JSON.
 */
public class Forecast {
    private String cityid;
    private String name;
    /**
     * Plain int, 0 when never filled.
     */
    private int gmtlag;
    private List<WeatherAlert> alerts;
    /**
     * Days of the forecast, null when never filled.
     */
    private List<Datum> data;

    public String getCityid() {
        return cityid;
    }

    public String getName() {
        return name;
    }

    public int getGmtlag() {
        return gmtlag;
    }

    public List<WeatherAlert> getAlerts() {
        return alerts;
    }

    public List<Datum> getData() {
        return data;
    }
}
