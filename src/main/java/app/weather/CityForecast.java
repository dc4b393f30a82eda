/*
 * Holds one city's forecast as DayForecast objects keyed two ways: by the ForecastDay parsed from
 * a day code, and by a free-form day name. It also keeps a flat list of ForecastCondition entries
 * and delegates scalar details to a ForecastDetails object. putForecast fills both maps, and the
 * lookup methods read one map or the other. getConditionForCity never ends with a missing
 * DayForecast, because it falls back to the day-seven entry and then to a made-up default day.
 * Registered listeners are held in a list and each one is notified once, when it is added.
 */
package app.weather;

import com.apps.managers.WeatherAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.WeatherUtils;

public class CityForecast implements ForecastInfo, Cloneable {

    /**
     * Package-private and replaced by reference in setAlerts, so callers that hold the list share
     * it with this object.
     */
    List<WeatherAlert> alerts = new ArrayList<>();
    /**
     * Stays at -1 until setMinTemperature is called; maxTemperature follows the same rule.
     */
    private float minTemperature = -1;
    private float maxTemperature = -1;
    private String locationName = "";
    private WindDirection windDirection = WindDirection.EAST;
    private String country = "";
    private String region = "";
    private int unitCode = 0;
    private String sunrise = "";
    private String cityId;
    private int gmtOffset = 0;
    private List<ForecastCondition> conditions = new ArrayList<>();
    private ForecastDay selectedDay = ForecastDay.NONE;
    private int dayIndex = 0;
    private int standardPressure = 1015;
    private String timeZone = "";

    /**
     * addListener appends without checking for duplicates, and removeListener drops only the first
     * equal entry, so a listener added twice stays registered once after one removal.
     */
    private ArrayList<ForecastListener> listeners = new ArrayList<>();

    private HashMap<ForecastDay, ArrayList<ForecastCondition>> conditionsByDay = new HashMap<>();
    /**
     * Shares its DayForecast values with forecastsByName, because putForecast stores the same
     * object in both maps.
     */
    private HashMap<ForecastDay, DayForecast> forecastsByDay = new HashMap<>();

    /**
     * Keyed by whatever string putForecast receives as day; ForecastRepository passes the datum's
     * date here.
     */
    private HashMap<String, DayForecast> forecastsByName = new HashMap<>();
    /**
     * Backs humidity, pressure, name, description, latitude and longitude; this class keeps no
     * copies of them.
     */
    private ForecastDetails details = new ForecastDetails();

    /**
     * Builds four conditions (morning, noon, evening, night) that share the same sky, temperature,
     * humidity and wind, differing only in DayPart, so every standard part returns a value. It is
     * rebuilt on each call and is never stored in either map.
     */
    private DayForecast createDefaultForecast(String day) {

        DayForecast forecast = new DayForecast();
        forecast.setSunrise("06:07");
        forecast.setSunset("18:15");
        ForecastCondition morningCondition = new ForecastCondition();
        morningCondition.setSkyState(SkyState.PARTLY_CLOUDY);
        morningCondition.setDayPart(DayPart.MORNING);
        morningCondition.setTemperature(18);
        morningCondition.setDay(day);
        morningCondition.setHumidity(55);
        morningCondition.setWindSpeed(10);
        morningCondition.setWindDirection(WindDirection.NORTH);
        morningCondition.setPressure(0);
        morningCondition.setPrecipitation(0);
        forecast.putCondition(DayPart.MORNING, morningCondition);
        ForecastCondition noonCondition = new ForecastCondition();
        noonCondition.setSkyState(SkyState.PARTLY_CLOUDY);
        noonCondition.setDayPart(DayPart.NOON);
        noonCondition.setTemperature(18);
        noonCondition.setDay(day);
        noonCondition.setHumidity(55);
        noonCondition.setWindSpeed(10);
        noonCondition.setWindDirection(WindDirection.NORTH);
        noonCondition.setPressure(0);
        noonCondition.setPrecipitation(0);
        forecast.putCondition(DayPart.NOON, noonCondition);
        ForecastCondition eveningCondition = new ForecastCondition();
        eveningCondition.setSkyState(SkyState.PARTLY_CLOUDY);
        eveningCondition.setDayPart(DayPart.EVENING);
        eveningCondition.setTemperature(18);
        eveningCondition.setDay(day);
        eveningCondition.setHumidity(55);
        eveningCondition.setWindSpeed(10);
        eveningCondition.setWindDirection(WindDirection.NORTH);
        eveningCondition.setPressure(0);
        eveningCondition.setPrecipitation(0);
        forecast.putCondition(DayPart.EVENING, eveningCondition);
        ForecastCondition nightCondition = new ForecastCondition();
        nightCondition.setSkyState(SkyState.PARTLY_CLOUDY);
        nightCondition.setDayPart(DayPart.NIGHT);
        nightCondition.setTemperature(18);
        nightCondition.setDay(day);
        nightCondition.setHumidity(55);
        nightCondition.setWindSpeed(10);
        nightCondition.setWindDirection(WindDirection.NORTH);
        nightCondition.setPressure(0);
        nightCondition.setPrecipitation(0);
        forecast.putCondition(DayPart.NIGHT, nightCondition);


        return forecast;
    }

    @Override
    public void putForecast(String dayCode, String day, DayForecast forecast) {
        // A second call whose day code parses to the same ForecastDay replaces the earlier entry
        // in this map, even if the day name differs.
        forecastsByDay.put(WeatherUtils.parseForecastDay(dayCode), forecast);
        forecastsByName.put(day, forecast);
    }

    /**
     * Copies shallowly. Only conditionsByDay gets its own HashMap, and the lists inside it are
     * still shared. The listeners, both forecast maps, details, conditions and alerts remain the
     * same objects as in the original.
     */
    @Override
    public CityForecast clone() {
        CityForecast newForecast = null;
        try {
            newForecast = (CityForecast) super.clone();
        } catch (CloneNotSupportedException exception) {
            exception.printStackTrace(System.err);
        }

        newForecast.conditionsByDay = (HashMap<ForecastDay, ArrayList<ForecastCondition>>) this
                .conditionsByDay.clone();

        return newForecast;
    }

    @Override
    public void addListener(ForecastListener listener) {
        listeners.add(listener);
        // Notifies the new listener at once with this object, so it sees the current state without
        // waiting for a change.
        listener.onForecastChanged(this);
    }

    @Override
    public DayForecast getForecast(String day) {
        return forecastsByDay.get(WeatherUtils.parseForecastDay(day));
    }

    @Override
    public ForecastCondition getCondition(ForecastDay day, DayPart part) {
        DayForecast forecast = forecastsByDay.get(day);

        // A night condition is read from the forecast of WeatherUtils.getNightDay(day), not from
        // the requested day's own entry; the first lookup is discarded in that case.
        if (part.equals(DayPart.NIGHT)) {
            forecast = forecastsByDay.get(WeatherUtils.getNightDay(day));
        }


        // Unlike getConditionForCity, this lookup has no fallback and returns null when no
        // forecast is stored for the resolved day.
        if (forecast == null) {
            return null;
        }
        return forecast.getCondition(part);
    }

    @Override
    public ForecastCondition getConditionForCity(String day, DayPart part) {
        DayForecast forecast = forecastsByName.get(day);
        // As in getCondition, NIGHT switches the lookup to the name returned by
        // WeatherUtils.getNightDayName.
        if (part.equals(DayPart.NIGHT)) {
            forecast = forecastsByName.get(WeatherUtils.getNightDayName(day));
        }


        // The fallback chain runs in three steps: the day by name, then the DAY_SEVEN entry, then
        // a generated default. A city with any stored seven-day data therefore answers unknown
        // names with day seven's values.
        if (forecast == null) {
            forecast = forecastsByDay.get(ForecastDay.DAY_SEVEN);
        }

        if (forecast == null) {
            forecast = createDefaultForecast(day);
        }
        return forecast.getCondition(part);
    }

    @Override
    public void setTimeZone(String timezone) {
        this.timeZone = timezone;
    }

    @Override
    public void setPrecipitation(float precipitation) {
        details.setPrecipitation(precipitation);
    }

    @Override
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public void setHumidity(float humidity) {
        details.setHumidity(humidity);
    }

    @Override
    public float getHumidity() {
        return details.getHumidity();
    }

    @Override
    public void setAlerts(List<WeatherAlert> alerts) {
        this.alerts = alerts;
    }

    @Override
    public void setMinTemperature(float minTemp) {
        this.minTemperature = minTemp;
    }

    @Override
    public float getPressure() {
        return details.getPressure();
    }

    @Override
    public String getCityId() {
        return cityId;
    }

    @Override
    public List<WeatherAlert> getAlerts() {
        return alerts;
    }

    @Override
    public String getName() {
        return details.getName();
    }

    @Override
    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Returns the internal list itself, so additions through addCondition show up in a list a
     * caller already holds.
     */
    @Override
    public List<ForecastCondition> getConditions() {

        return conditions;
    }

    @Override
    public String getDescription() {
        return details.getDescription();
    }

    /**
     * Returns the value it was given, not the previous offset.
     */
    @Override
    public int setGmtOffset(int gmtOffset) {
        this.gmtOffset = gmtOffset;
        return gmtOffset;
    }

    @Override
    public void removeListener(ForecastListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setLatitude(double latitude) {
        details.setLatitude(latitude);
    }

    @Override
    public String getTimeZone() {
        return timeZone;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public void setDescription(String description) {
        details.setDescription(description);
    }

    @Override
    public void setLongitude(double longitude) {
        details.setLongitude(longitude);
    }

    @Override
    public void setMaxTemperature(float maxTemp) {
        this.maxTemperature = maxTemp;
    }

    /**
     * Counts distinct ForecastDay keys. Two putForecast calls whose codes parse to the same day
     * count as one, even when forecastsByName holds two entries.
     */
    @Override
    public int getForecastCount() {
        return forecastsByDay.keySet().size();

    }

    @Override
    public DayForecast getForecastFor(ForecastDay day) {
        return forecastsByDay.get(day);
    }

    @Override
    public void addCondition(ForecastCondition condition) {
        this.conditions.add(condition);
    }


}
