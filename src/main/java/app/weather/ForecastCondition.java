/*
 * Mutable holder of one part of a day's weather, filled through setters. Of its values only the
 * sky state, day part, temperature, wind direction, UV index and hour can be read back.
 * ForecastView prints the temperature and sky state of each part.
 */
package app.weather;

/**
 * The weather of one part of a day.
 */
public class ForecastCondition {
    /**
     * Null until set, in which case ForecastView prints the word null after the temperature.
     */
    private SkyState skyState;
    private DayPart dayPart;
    private String day;
    /**
     * An int with no unit or range check; 0 when never set, which a card shows as 0°.
     */
    private int temperature;
    private int humidity;
    private int windSpeed;
    /**
     * One of eight compass points; WeatherUtils.toWindDirection turns degrees into one.
     */
    private WindDirection windDirection;
    private int pressure;
    /**
     * The only fractional reading here, stored as float.
     */
    private float precipitation;
    private int uvIndex;
    private String visibility;
    /**
     * No range check; 0 when never set.
     */
    private int hour;

    public SkyState getSkyState() {
        return skyState;
    }

    public void setSkyState(SkyState skyState) {
        this.skyState = skyState;
    }

    public DayPart getDayPart() {
        return dayPart;
    }

    public void setDayPart(DayPart dayPart) {
        this.dayPart = dayPart;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public WindDirection getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(WindDirection windDirection) {
        this.windDirection = windDirection;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setPrecipitation(float precipitation) {
        this.precipitation = precipitation;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }
}
