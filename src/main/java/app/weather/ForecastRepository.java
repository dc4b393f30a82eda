/*
 * Keeps every city's ForecastInfo in a map keyed by city id and builds them from a parsed
 * Forecast. loadForecast stores per-day DayForecast entries with four fixed day parts, while
 * loadSimpleForecast appends conditions to the city's flat list. Both methods reuse an existing
 * city or create one through addCity, which notifies the registered CityListeners. A listener
 * added later is sent every city already held, so it sees the same set no matter when it
 * registers.
 */
package app.weather;

import com.apps.managers.Cd;
import com.apps.managers.Datum;
import com.apps.managers.Forecast;
import com.apps.managers.MapData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import utils.WeatherUtils;

public class ForecastRepository implements ForecastSource {
    private int maxForecastDays = 7;
    /**
     * Keyed by city id; loadForecast and loadSimpleForecast look cities up with
     * forecast.getCityid().
     */
    private Map<String, ForecastInfo> cities = new HashMap<>();
    private ArrayList<CityListener> listeners = new ArrayList<>();
    /**
     * Returned live by getMapData; this class never adds entries itself.
     */
    private HashMap<String, MapData> mapData = new HashMap<>();

    /**
     * put replaces any city already under the key, and listeners are notified again even when the
     * key is a duplicate.
     */
    public void addCity(String key, ForecastInfo city) {
        cities.put(key, city);
        for (CityListener listener : listeners) {
            listener.onCityAdded(city);
        }
    }

    /**
     * Replays the cities already held to the new listener, in the HashMap's unspecified order.
     */
    public void addCityListener(CityListener listener) {
        listeners.add(listener);
        for (ForecastInfo cityData : cities.values()) {
            listener.onCityAdded(cityData);
        }
    }

    /**
     * Stores the day forecasts of the given forecast in its city, creating the city if needed.
     */
    public ForecastInfo loadForecast(Forecast forecast) {
        ForecastInfo city = cities.get(forecast.getCityid());
        // The description, GMT offset and alerts are set only when the city is first created. A
        // later forecast for the same id adds days but leaves those values as they were.
        if (city == null) {
            city = new CityForecast();
            city.setDescription(forecast.getName());
            city.setCityId(forecast.getCityid());
            city.setGmtOffset(forecast.getGmtlag());
            city.setAlerts(forecast.getAlerts());
            addCity(city.getCityId(), city);
        }
        // Integer.parseInt and Float.parseFloat throw NumberFormatException on a non-numeric
        // field. That stops the loop, and the days stored before it stay in the city.
        for (Datum datum : forecast.getData()) {
            DayForecast dayForecast = new DayForecast();
            dayForecast.setSunrise(datum.getSunrise());
            dayForecast.setSunset(datum.getSunset());
            dayForecast.setDate(datum.getDate());
            for (Cd source : datum.getCds()) {
                ForecastCondition condition = new ForecastCondition();
                condition.setSkyState(WeatherUtils.parseSkyState(source.getCd()));
                condition.setTemperature(Integer.parseInt(source.getTp()));
                condition.setDay(datum.getDay());
                condition.setHumidity(Integer.parseInt(source.getHm()));
                condition.setWindSpeed(Integer.parseInt(source.getSp()));
                condition.setWindDirection(WeatherUtils.toWindDirection(Integer.parseInt(source.getDir())));
                condition.setPressure(Integer.parseInt(source.getP()));
                condition.setPrecipitation(Float.parseFloat(source.getQpf()));
                // UV is optional in the source and is parsed only when present.
                if (source.getUv() != null) {
                    condition.setUvIndex(Integer.parseInt(source.getUv()));
                }
                // Only the hours "06", "12", "18" and "00" map to MORNING, NOON, EVENING and
                // NIGHT. A condition with any other hour, such as "09", is parsed and then
                // dropped.
                String hr = source.getHr();
                if (hr.equalsIgnoreCase("06")) {
                    condition.setDayPart(DayPart.MORNING);
                    dayForecast.putCondition(DayPart.MORNING, condition);
                } else if (hr.equalsIgnoreCase("00")) {
                    condition.setDayPart(DayPart.NIGHT);
                    dayForecast.putCondition(DayPart.NIGHT, condition);

                } else if (hr.equalsIgnoreCase("18")) {
                    condition.setDayPart(DayPart.EVENING);
                    dayForecast.putCondition(DayPart.EVENING, condition);
                } else if (hr.equalsIgnoreCase("12")) {
                    condition.setDayPart(DayPart.NOON);
                    dayForecast.putCondition(DayPart.NOON, condition);

                }

            }
            // Stores the day under both its day code and its date string, which is the key that
            // CityForecast.getConditionForCity later matches by name.
            city.putForecast(datum.getDay(), datum.getDate(), dayForecast);
        }
        return city;
    }

    public ForecastInfo loadSimpleForecast(Forecast forecast) {
        ForecastInfo city = cities.get(forecast.getCityid());
        // Unlike loadForecast, a new city created here gets no alerts.
        if (city == null) {
            city = new CityForecast();
            city.setDescription(forecast.getName());
            city.setCityId(forecast.getCityid());
            city.setGmtOffset(forecast.getGmtlag());
            addCity(city.getCityId(), city);
        }
        for (Datum datum : forecast.getData()) {
            city.setRegion(datum.getSunrise());
            city.setTimeZone(datum.getSunset());
            // Each call appends to the city's flat condition list, and nothing clears earlier
            // entries, so loading the same forecast twice doubles them.
            for (Cd source : datum.getCds()) {
                ForecastCondition condition = new ForecastCondition();
                condition.setSkyState(WeatherUtils.parseSkyState(source.getCd()));
                condition.setTemperature(Integer.parseInt(source.getTp()));
                condition.setDay(datum.getDay());
                condition.setHumidity(Integer.parseInt(source.getHm()));
                condition.setWindSpeed(Integer.parseInt(source.getSp()));
                condition.setWindDirection(WeatherUtils.toWindDirection(Integer.parseInt(source.getDir())));
                condition.setPressure(Integer.parseInt(source.getP()));
                condition.setPrecipitation(Float.parseFloat(source.getQpf()));
                condition.setVisibility(source.getSm());
                // A sky code containing "night" marks NIGHT and everything else marks DAY. The raw
                // hour string is kept as an int, so "15" becomes 15.
                if (source.getCd().contains("night")) {
                    condition.setDayPart(DayPart.NIGHT);
                } else {
                    condition.setDayPart(DayPart.DAY);
                }
                condition.setHour(Integer.parseInt(source.getHr()));
                city.addCondition(condition);
            }
        }
        return city;
    }

    @Override
    public ForecastInfo getCity(String cityId) {
        return cities.get(cityId);
    }

    @Override
    public Collection<ForecastInfo> getCities() {
        // Returns the HashMap's live values view, which reflects later addCity calls and has no
        // fixed order.
        return cities.values();
    }


    public HashMap<String, MapData> getMapData() {
        return mapData;
    }
}
