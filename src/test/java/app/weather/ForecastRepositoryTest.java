/*
 * Tests ForecastRepository and WeatherUtils by building Forecasts JSON through string
 * concatenation, parsing it with Gson and feeding it to the repository. The static helpers nest:
 * hour objects go into a day's cds array, and days go into the single forecast's data array.
 * MainActivityTest reuses these helpers. JUnit builds a new instance per test method, so each test
 * starts from an empty repository. The tests check how days are keyed by code and date, how a
 * night reading rolls into the next day, what a failed load leaves stored, and how listeners are
 * called back.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import utils.WeatherUtils;

public class ForecastRepositoryTest {

    /**
     * Builds one hourly condition with fixed humidity, wind speed, direction 90, pressure and qpf;
     * when uv is null the uv key is left out entirely rather than written as null. Every value is
     * a quoted string, so numbers reach the repository as text it must parse.
     */
    public static String hour(String hr, String cd, String tp, String uv) {
        return "{\"cd\":\"" + cd + "\",\"tp\":\"" + tp + "\",\"hm\":\"50\",\"sp\":\"10\",\"dir\":\"90\",\"p\":\"1015\","
                + "\"qpf\":\"0.5\",\"hr\":\"" + hr + "\"" + (uv == null ? "" : ",\"uv\":\"" + uv + "\"") + "}";
    }

    /**
     * Builds one day with sunrise 06:50 and sunset 17:02; passing no hours gives an empty cds
     * array, which several tests use for days with no readings.
     */
    public static String day(String code, String date, String... hours) {
        return "{\"day\":\"" + code + "\",\"date\":\"" + date + "\",\"sunrise\":\"06:50\",\"sunset\":\"17:02\",\"cds\":["
                + String.join(",", hours) + "]}";
    }

    /** A Forecasts payload as the document store and the API send it. */
    public static String payload(String name, String alerts, String... days) {
        // The cityid is always baghdad, so every payload lands on the same city key whatever name
        // is passed; alerts is spliced in raw, so an empty string gives an empty alerts array.
        return "{\"forecasts\":[{\"cityid\":\"baghdad\",\"name\":\"" + name + "\",\"gmtlag\":3,\"alerts\":[" + alerts
                + "],\"data\":[" + String.join(",", days) + "]}]}";
    }

    /**
     * Returns only the first entry of forecasts; payload always produces exactly one.
     */
    public static Forecast parse(String json) {
        Forecasts forecasts = new Gson().fromJson(json, Forecasts.class);
        return forecasts.getForecasts().get(0);
    }

    private final ForecastRepository repository = new ForecastRepository();

    @Test
    public void loadForecastStoresDaysByCodeAndDateAndAnnouncesTheNewCity() {
        List<ForecastInfo> announced = new ArrayList<>();
        // The listener is registered before the load, so the list catches the announcement of a
        // city that did not exist yet.
        repository.addCityListener(announced::add);
        // Day one carries hours 06, 12, 18 and 03; the first three become MORNING, NOON and
        // EVENING, while 03 fills no part. Day two's 00 hour becomes day one's night.
        ForecastInfo city = repository.loadForecast(parse(payload("Baghdad", "{\"alerttype\":\"fp\",\"level\":2}",
                day("1", "2026-12-16", hour("06", "clear", "9", "2"), hour("12", "rain", "18", null),
                        hour("18", "cloudy", "14", null), hour("03", "snow", "1", null)),
                day("2", "2026-12-17", hour("00", "clear-night", "7", null)))));

        assertEquals(List.of(city), announced);
        assertSame(city, repository.getCity("baghdad"));
        assertEquals("Baghdad", city.getName());
        assertEquals("fp", city.getAlerts().get(0).getAlerttype());
        assertEquals(2, city.getForecastCount());
        DayForecast first = city.getForecast("1");
        assertSame(first, city.getForecastFor(ForecastDay.DAY_ONE));
        assertEquals("06:50", first.getSunrise());
        assertEquals(2, first.getCondition(DayPart.MORNING).getUvIndex());
        assertEquals(SkyState.RAIN, first.getCondition(DayPart.NOON).getSkyState());
        assertEquals(DayPart.EVENING, first.getCondition(DayPart.EVENING).getDayPart());
        // The fixed direction of 90 degrees from hour maps to EAST.
        assertEquals(WindDirection.EAST, first.getCondition(DayPart.EVENING).getWindDirection());
        assertNull("the 03 hour is dropped", first.getCondition(DayPart.NIGHT));
        // The night of day one is the next day's 00 hour, by day and by date.
        assertEquals(7, city.getCondition(ForecastDay.DAY_ONE, DayPart.NIGHT).getTemperature());
        assertEquals(7, city.getConditionForCity("2026-12-16", DayPart.NIGHT).getTemperature());
        // Day two's night would come from day three's 00 hour, and no day three was loaded.
        assertNull(city.getCondition(ForecastDay.DAY_TWO, DayPart.NIGHT));
    }

    @Test
    public void aNonNumericValueStopsTheLoadKeepingTheDaysBefore() {
        try {
            // Day two's temperature "warm" throws NumberFormatException out of loadForecast. The
            // catch shows that day one was already stored, so a load is not all-or-nothing.
            repository.loadForecast(parse(payload("Baghdad", "", day("1", "2026-12-16", hour("06", "clear", "9", null)),
                    day("2", "2026-12-17", hour("06", "clear", "warm", null)))));
            fail();
        } catch (NumberFormatException expected) {
            ForecastInfo city = repository.getCity("baghdad");
            assertEquals(1, city.getForecastCount());
            assertEquals(9, city.getCondition(ForecastDay.DAY_ONE, DayPart.MORNING).getTemperature());
        }
    }

    @Test
    public void aKnownCityKeepsItsNameAndGetsNewDays() {
        repository.loadForecast(parse(payload("Baghdad", "", day("1", "2026-12-16", hour("06", "clear", "9", null)))));
        // The second payload has the same cityid but another name: the stored city keeps the name
        // Baghdad, day one is replaced (9 becomes 11) and day three is added, giving two days.
        ForecastInfo city = repository.loadForecast(parse(payload("Basra", "",
                day("1", "2026-12-16", hour("06", "clear", "11", null)), day("3", "2026-12-18"))));

        assertEquals("Baghdad", city.getName());
        assertEquals(1, repository.getCities().size());
        assertEquals(2, city.getForecastCount());
        assertEquals(11, city.getCondition(ForecastDay.DAY_ONE, DayPart.MORNING).getTemperature());
    }

    @Test
    public void getConditionForCityFallsBackToDaySevenThenThePlaceholder() {
        ForecastInfo city = repository.loadForecast(parse(payload("Baghdad", "",
                day("1", "2026-12-16", hour("06", "clear", "9", null)))));
        // No day matches 2026-12-20 and no day seven exists yet, so the lookup yields a
        // placeholder condition: partly cloudy at 18 degrees.
        ForecastCondition placeholder = city.getConditionForCity("2026-12-20", DayPart.NOON);
        assertEquals(SkyState.PARTLY_CLOUDY, placeholder.getSkyState());
        assertEquals(18, placeholder.getTemperature());

        // Once day seven is loaded under the same id, it answers any unmatched date. The city
        // object fetched earlier sees it, so the repository updated that same instance.
        repository.loadForecast(parse(payload("Baghdad", "", day("7", "2026-12-22", hour("12", "snow", "-2", null)))));
        assertEquals(-2, city.getConditionForCity("2026-12-20", DayPart.NOON).getTemperature());
        // An exact date match still wins over the day-seven fallback.
        assertEquals(9, city.getConditionForCity("2026-12-16", DayPart.MORNING).getTemperature());
    }

    @Test
    public void loadSimpleForecastAppendsConditionsWithTheirHour() {
        String json = payload("Baghdad", "", day("1", "2026-12-16", hour("21", "partly-cloudy-night", "8", null),
                hour("09", "clear", "12", null)));
        // The same payload is loaded twice on purpose: loadSimpleForecast appends rather than
        // replaces, so two hours become four conditions, kept in payload order.
        repository.loadSimpleForecast(parse(json));
        ForecastInfo city = repository.loadSimpleForecast(parse(json));

        List<ForecastCondition> conditions = city.getConditions();
        assertEquals(4, conditions.size());
        // The 21 hour comes first and is tagged NIGHT; the 09 hour is tagged DAY.
        assertEquals(DayPart.NIGHT, conditions.get(0).getDayPart());
        assertEquals(21, conditions.get(0).getHour());
        assertEquals(DayPart.DAY, conditions.get(1).getDayPart());
        // getRegion returns the day's sunrise string, 06:50 from day.
        assertEquals("06:50", city.getRegion());
    }

    @Test
    public void listenersAreCalledBackAtOnceAndTheCitiesViewIsLive() {
        repository.loadForecast(parse(payload("Baghdad", "", day("1", "2026-12-16"))));
        List<ForecastInfo> replayed = new ArrayList<>();
        // The city already exists when the listener is added, so addCityListener calls it back at
        // once.
        repository.addCityListener(replayed::add);
        assertEquals(1, replayed.size());

        List<ForecastInfo> changed = new ArrayList<>();
        CityForecast city = (CityForecast) repository.getCity("baghdad");
        // A listener added to a city is likewise called back at once with that city.
        city.addListener(changed::add);
        assertEquals(List.of(city), changed);

        CityForecast copy = city.clone();
        // The clone shares its day maps with the original, so a day put into the copy raises the
        // original's count from one to two.
        copy.putForecast("2", "2026-12-17", new DayForecast());
        assertEquals("the copy shares the day maps", 2, city.getForecastCount());

        // getCities hands out the repository's own collection, so clearing it also empties
        // getCity.
        repository.getCities().clear();
        assertNull(repository.getCity("baghdad"));
    }

    @Test
    public void weatherUtilsRules() {
        // Day codes 1 to 7 map to DAY_ONE through DAY_SEVEN; anything else, numeric or not,
        // becomes NONE.
        assertEquals(ForecastDay.DAY_ONE, WeatherUtils.parseForecastDay("1"));
        assertEquals(ForecastDay.DAY_SEVEN, WeatherUtils.parseForecastDay("7"));
        assertEquals(ForecastDay.NONE, WeatherUtils.parseForecastDay("8"));
        assertEquals(ForecastDay.NONE, WeatherUtils.parseForecastDay("mon"));

        // The night day is the following day, and DAY_SEVEN and NONE have none. By date, it rolls
        // over a year end and gives null for text that is not a date.
        assertEquals(ForecastDay.DAY_TWO, WeatherUtils.getNightDay(ForecastDay.DAY_ONE));
        assertEquals(ForecastDay.NONE, WeatherUtils.getNightDay(ForecastDay.DAY_SEVEN));
        assertEquals(ForecastDay.NONE, WeatherUtils.getNightDay(ForecastDay.NONE));
        assertEquals("2027-01-01", WeatherUtils.getNightDayName("2026-12-31"));
        assertNull(WeatherUtils.getNightDayName("tomorrow"));

        // Night variants fold into their daytime sky state; unrecognised codes give UNKNOWN.
        assertEquals(SkyState.PARTLY_CLOUDY, WeatherUtils.parseSkyState("partly-cloudy-night"));
        assertEquals(SkyState.UNKNOWN, WeatherUtils.parseSkyState("haze"));

        // The mapping wraps around the circle: 350 and -10 are each 10 degrees from north, so both
        // give NORTH, and 225 gives SOUTH_WEST.
        assertEquals(WindDirection.NORTH, WeatherUtils.toWindDirection(350));
        assertEquals(WindDirection.SOUTH_WEST, WeatherUtils.toWindDirection(225));
        assertEquals(WindDirection.NORTH, WeatherUtils.toWindDirection(-10));

        // 05:00 to 17:25 is 12 h 25 min, which is 745 minutes. When sunset is earlier than sunrise
        // the span crosses midnight, so 23:30 to 00:30 gives 60.
        assertEquals(745, WeatherUtils.daylightMinutes("05:00", "17:25"));
        assertEquals(60, WeatherUtils.daylightMinutes("23:30", "00:30"));
    }
}
