/*
 * Maps a zero-based day index to a day, with NONE for anything out of range.
 */
package app.weather;

/**
 * The days of a forecast, DAY_ONE being the first. NONE stands for an unknown day.
 */
public enum ForecastDay {
    NONE, DAY_ONE, DAY_TWO, DAY_THREE, DAY_FOUR, DAY_FIVE, DAY_SIX, DAY_SEVEN;

    /**
     * Day i counted from 0, so of(0) is DAY_ONE and of(6) DAY_SEVEN; any other index is NONE.
     */
    public static ForecastDay of(int index) {
        // DAY_SEVEN.ordinal() is 7, so indexes 0 to 6 pass.
        if (index < 0 || index >= DAY_SEVEN.ordinal()) {
            return NONE;
        }
        // The +1 skips NONE at ordinal 0: index 6 gives values()[7], DAY_SEVEN.
        return values()[index + 1];
    }
}
