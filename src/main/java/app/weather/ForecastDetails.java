/*
 * Plain holder of one city's summary values behind setters and getters; ServiceKeys keeps a shared
 * list of these that callers fill and read.
 */
package app.weather;

/**
 * City-level values of a CityForecast. The loader stores the forecast's name with
 * setDescription, so getName reads the description.
 */
public class ForecastDetails {
    private String description;
    /**
     * Floats start at 0, so a humidity or pressure never set reads back as 0.
     */
    private float humidity;
    private float pressure;
    private float precipitation;
    /**
     * Coordinates are doubles, wider than the float readings above.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getHumidity() {
        return humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPrecipitation(float precipitation) {
        this.precipitation = precipitation;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
