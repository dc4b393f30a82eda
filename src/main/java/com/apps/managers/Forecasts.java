/*
 * Wrapper holding the list of city forecasts in a payload.
 */
package com.apps.managers;

import java.util.List;

/**
 * The payload read from the document store's "data" field and from the forecast API.
 */
public class Forecasts {
    private List<Forecast> forecasts;

    public List<Forecast> getForecasts() {
        return forecasts;
    }
}
