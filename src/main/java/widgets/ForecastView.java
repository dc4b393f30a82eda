/*
 * Day card drawn as plain white text. setDay picks the day, and setModel reads that day's date and
 * its four part conditions from a ForecastInfo, then replaces the whole text.
 */
package widgets;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import app.weather.DayForecast;
import app.weather.DayPart;
import app.weather.ForecastCondition;
import app.weather.ForecastDay;
import app.weather.ForecastInfo;

/**
 * A day card: the date of its day, then the temperature and sky of each part of that day, as
 * plain text. A day the forecast lacks shows nothing.
 */
public class ForecastView extends TextView {
    /**
     * Fixed print order; DAY is left out, so a DAY condition never shows.
     */
    private static final DayPart[] PARTS = {DayPart.MORNING, DayPart.NOON, DayPart.EVENING, DayPart.NIGHT};

    /**
     * setModel reads this, so setDay must be called first or the card asks the model for NONE.
     */
    private ForecastDay day = ForecastDay.NONE;

    public ForecastView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        // setPadding takes pixels, not density-independent units.
        setPadding(8, 4, 8, 4);
    }

    public void setDay(ForecastDay day) {
        this.day = day;
    }

    public void setModel(ForecastInfo model) {
        DayForecast forecast = model.getForecastFor(day);
        // Clears the text instead of keeping a previous day's card.
        if (forecast == null) {
            setText("");
            return;
        }
        StringBuilder text = new StringBuilder(forecast.getDate());
        for (DayPart part : PARTS) {
            ForecastCondition condition = model.getCondition(day, part);
            if (condition != null) {
                // Adds one line per part, such as NOON 24° CLEAR, using the enum names; parts
                // without a condition add nothing.
                text.append('\n').append(part).append(' ').append(condition.getTemperature()).append("\u00b0 ")
                        .append(condition.getSkyState());
            }
        }
        setText(text);
    }
}
