/*
 * View contract: show one ForecastInfo's forecast, or refresh what is shown.
 */
package app.weather;

public interface CityPickerView {
    void showForecast(ForecastInfo info);

    void refresh();
}
