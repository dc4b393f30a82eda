/*
 * Static helpers that turn raw forecast text into the app's types: day codes into ForecastDay, sky
 * codes into SkyState, degrees into WindDirection, and sun times into daylight minutes. Bad
 * numbers and dates fall back to NONE or null, while bad times throw.
 */
package utils;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;

import app.weather.ForecastDay;
import app.weather.SkyState;
import app.weather.WindDirection;
import weather.MoonPhase;

/**
 * Parsing and date rules of the forecast data. Day codes are "1" to "7", dates "yyyy-MM-dd",
 * times "HH:mm", sky codes such as "partly-cloudy" with "-night" added at night.
 */
public final class WeatherUtils {

    /**
     * Private, so the class is never instantiated.
     */
    private WeatherUtils() {
    }

    /**
     * "1" is DAY_ONE up to "7" for DAY_SEVEN; anything else is NONE.
     */
    public static ForecastDay parseForecastDay(String dayCode) {
        try {
            // "1" gives of(0), DAY_ONE; "8" gives of(7), NONE; "0" gives of(-1), NONE.
            return ForecastDay.of(Integer.parseInt(dayCode) - 1);
        } catch (NumberFormatException exception) {
            return ForecastDay.NONE;
        }
    }

    /**
     * The night of a day is the next day's "00" hour, so it is read from the next day. The last
     * day and NONE have none.
     */
    public static ForecastDay getNightDay(ForecastDay day) {
        // DAY_ONE has ordinal 1, so of(1) gives DAY_TWO; DAY_SEVEN gives of(7), which is NONE.
        return day == ForecastDay.NONE ? ForecastDay.NONE : ForecastDay.of(day.ordinal());
    }

    /**
     * The date after the given "yyyy-MM-dd" date, or null when it is not such a date.
     */
    public static String getNightDayName(String date) {
        try {
            // plusDays rolls over month and year ends.
            return LocalDate.parse(date).plusDays(1).toString();
        } catch (DateTimeParseException exception) {
            return null;
        }
    }

    public static SkyState parseSkyState(String code) {
        // Removing "-night" lets day and night codes share one state, so "partly-cloudy-night"
        // gives PARTLY_CLOUDY; a null code throws NullPointerException.
        switch (code.replace("-night", "")) {
            case "clear":
                return SkyState.CLEAR;
            case "partly-cloudy":
                return SkyState.PARTLY_CLOUDY;
            case "cloudy":
                return SkyState.CLOUDY;
            case "rain":
                return SkyState.RAIN;
            case "thunderstorm":
                return SkyState.THUNDERSTORM;
            case "snow":
                return SkyState.SNOW;
            default:
                return SkyState.UNKNOWN;
        }
    }

    /**
     * The compass point nearest to the direction in degrees, 0 being north and 90 east.
     */
    public static WindDirection toWindDirection(int degrees) {
        WindDirection[] points = WindDirection.values();
        // 100 degrees gives round(2.22) = 2, EAST; 350 gives 8, and floorMod wraps it to 0, NORTH;
        // -45 gives -1, which wraps to 7, NORTH_WEST.
        return points[Math.floorMod(Math.round(degrees / 45f), points.length)];
    }

    /**
     * Minutes from sunrise to sunset, both "HH:mm"; a sunset past midnight counts on the next day.
     */
    public static int daylightMinutes(String sunrise, String sunset) {
        // Whole minutes of the day: "06:30" is 390 and "19:45" is 1185, giving 795. Text that is
        // not a valid time throws DateTimeParseException.
        int minutes = LocalTime.parse(sunset).toSecondOfDay() / 60 - LocalTime.parse(sunrise).toSecondOfDay() / 60;
        // Wraps a negative span: sunrise "20:00" at 1200 and sunset "01:00" at 60 give -1140,
        // which becomes 300; equal times give 0.
        return Math.floorMod(minutes, 24 * 60);
    }

    /**
     * The phase whose icon is shown; the screen passes the phase it shows.
     */
    public static MoonPhase getMoonPhase(MoonPhase phase) {
        return phase;
    }
}
