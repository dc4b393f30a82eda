/*
 * Shows a row of per-day forecast cards under a tappable city label. In the ephemeris unit system
 * it also paints sunrise, sunset, moon and daylight figures over the layout. refresh() reads the
 * user name from settings and shows the repository's stored forecast when there is one. Otherwise
 * it fetches the forecast, either from a Firestore document or, in offline mode, by a POST through
 * Ion that falls back to Firestore when it fails. Every result goes through showForecast, which
 * pushes the model into all cards and sets up to three alert icons in the main activity, while
 * draw() paints from the forecast field.
 */
package com.apps.views;

import app.weather.CityListener;
import app.weather.CityPickerView;
import app.weather.ForecastDay;
import app.weather.ForecastInfo;
import app.weather.ForecastListener;
import app.weather.ForecastRepository;
import app.weather.AppSettings;
import weather.MoonPhase;
import app.weather.ServiceKeys;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.managers.WeatherAlert;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mobilesoft.MeteoMaroc;
import com.mobilesoft.irakweather.R;

import core.ServiceLocator;

import utils.WeatherUtils;
import widgets.CardLayout;
import widgets.CardSize;
import widgets.ForecastView;
import widgets.MoonIcons;
import widgets.UnitSystem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FavorisLayout extends LinearLayout implements CityPickerView, ForecastListener, CityListener {

	private ArrayList<ForecastView> forecastViews;
	/**
	 * Forecast read by draw(). It is set by refresh(), onForecastChanged and the POST callback,
	 * while the Firestore path only displays results without storing them here.
	 */
	private ForecastInfo forecast;
	private ForecastRepository dataSource;
	private AppSettings settings;
	private ScrollView scrollView;
	private HorizontalScrollView horizontalScroll;
	private LinearLayout cardRow;
	private ArrayList<LinearLayout> cardLayouts;
	/**
	 * Screen density factor; draw() multiplies text sizes by it, so 12 * 2.0 gives 24 px text.
	 */
	private float density = 1;

	private TextView cityLabel;

	public FavorisLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		dataSource = (ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName());
		settings = (AppSettings) ServiceLocator.INSTANCE.get(ServiceKeys.class.getName());

		// One ForecastView per day card; showForecast walks this list and gives every card the
		// same model.
		forecastViews = new ArrayList<>();

		scrollView = new ScrollView(context, attrs);
		scrollView.setId(View.generateViewId());

		horizontalScroll = new HorizontalScrollView(context, attrs);
		horizontalScroll.setId(View.generateViewId());

		density = getResources().getDisplayMetrics().density;

		cardRow = new LinearLayout(context, attrs);
		cardRow.setOrientation(LinearLayout.HORIZONTAL);

		cardLayouts = new ArrayList<LinearLayout>();

		cityLabel = new TextView(context, attrs);
		cityLabel.setText("\u0627\u0644\u0631\u064a\u0627\u0636");
		cityLabel.setTextColor(Color.WHITE);
		cityLabel.setGravity(Gravity.CENTER);
		cityLabel.setTextSize(12.0f);

		cityLabel.setPadding(1, 1, 1, 1);
		// Tapping the city label asks the main activity to clear its cache; nothing is reloaded
		// from this listener.
		cityLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavorisLayout.this.settings.getMainActivity().clearCache();
			}
		});
		Typeface typeface;
		typeface = Typeface.createFromAsset(context.getAssets(), "KHALAAD_AL-ARABEH_2.TTF");
		cityLabel.setTypeface(typeface);

		this.setPadding(4, 1, 2, 0);

		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
			1.0f);

		// Builds one card per day of getMaxDays(), and card i is bound to ForecastDay.of(i), so
		// this count sets how many days appear. Zero leaves the row empty.
		for (int i = 0; i < settings.getMaxDays(); i++) {
			LinearLayout forecastLayout = new LinearLayout(context, attrs);
			forecastLayout.setLayoutParams(params);
			cardLayouts.add(forecastLayout);

			CardLayout dayLayout = new CardLayout(context, attrs, CardSize.LARGE);

			ForecastView forecastView = new ForecastView(context);
			forecastViews.add(forecastView);

			dayLayout.setPadding(6, 0, 0, 6);
			// Card i shows the day at offset i from ForecastDay.of, while the model it reads is
			// shared by all cards.
			forecastView.setDay(ForecastDay.of(i));
			cardRow.addView(forecastView);
		}

		cardRow.setGravity(Gravity.CENTER);
		// Nesting order is cards in cardRow, cardRow in the horizontal scroller, and that scroller
		// in the vertical one, which this layout holds after the city label.
		horizontalScroll.addView(cardRow);
		scrollView.addView(horizontalScroll);
		scrollView.setPadding(1, 1, 1, 1);
		this.addView(cityLabel);
		this.addView(scrollView);

		// Registered last, after the label and cards that showForecast and refresh touch have been
		// built.
		settings.addObserver(this);
	}

	/**
	 * Maps an alert type code to its icon. A null alert or an unrecognised code both fall back to
	 * the wind icon, so "cn" gives the snow icon and "xx" the wind icon.
	 */
	private int alertIcon(WeatherAlert alert) {
		if (alert != null) {
			if ("fp".equals(alert.getAlerttype())) {
				return R.drawable.rainalert;
			} else if ("ao".equals(alert.getAlerttype())) {
				return R.drawable.thunder;
			} else if ("vc".equals(alert.getAlerttype())) {
				return R.drawable.hightemp;
			} else if ("vf".equals(alert.getAlerttype())) {
				return R.drawable.templow;
			} else if ("cn".equals(alert.getAlerttype())) {
				return R.drawable.snowalert;
			} else {
				return R.drawable.windalert;
			}
		}

		return R.drawable.windalert;
	}

	/**
	 * Picks the frame by alert level: levels 2 and 3 have their own drawables, while level 1, any
	 * other level and a null alert all use the level-1 frame.
	 */
	private int alertBackground(WeatherAlert alert) {
		if (alert != null) {
			if (alert.getLevel() == 2) {
				return R.drawable.alertlevel2;
			} else if (alert.getLevel() == 3) {
				return R.drawable.alertlevel3;
			}
		}
		return R.drawable.alertlevel1;
	}

	/**
	 * Sends a request only when the app is connected and checkCredentials passes for this id. The
	 * credentials are recorded before the asynchronous read starts.
	 */
	private void fetchFirestoreForecast(final String id) {
		if (settings.isConnected()) {
			if (settings.checkCredentials(ServiceKeys.SOURCE_ID, id)) {
				FirebaseFirestore db = FirebaseFirestore.getInstance();
				settings.saveCredentials(ServiceKeys.SOURCE_ID, id);

				db.collection(ServiceKeys.SOURCE_ID).document(String.valueOf(id)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {

					@Override
					public void onComplete(Task<DocumentSnapshot> task) {
						if (task.isSuccessful()) {
							DocumentSnapshot document = task.getResult();
							// The "data" field holds a JSON string that Gson parses into
							// Forecasts. Each entry is passed through the repository's
							// loadForecast and shown in turn, so the last entry is what stays on
							// screen.
							if (document != null && document.getData() != null) {
								if (document.getData().get("data") != null) {
									Gson gson = new Gson();
									String data = ((String) document.getData().get("data"));
									Forecasts forecasts = gson.fromJson(data, Forecasts.class);

									for (Forecast forecast : forecasts.getForecasts()) {
										showForecast(dataSource.loadForecast(forecast));
									}
									// The preference is written after a successful parse and also
									// when the task fails, but not when the document or its data
									// field is missing.
									settings.putPreference(ServiceKeys.SOURCE_ID, id);
								}
							}
						} else {
							Log.w("", "Error getting documents.", task.getException());
							settings.putPreference(ServiceKeys.SOURCE_ID, id);
						}
					}
				});
			}
		}
	}

	@Override
	public void onForecastChanged(ForecastInfo info) {
		// Accepts an update only while no forecast is held and only for the city named in
		// settings. Once the field is set, later updates are ignored until refresh() replaces it.
		if (forecast == null && settings.getCurrentCity().equals(info.getName())) {
			this.forecast = info;
			this.showForecast(info);
		}
	}

	/**
	 * A city added to the repository is shown when it is the current city.
	 */
	@Override
	public void onCityAdded(ForecastInfo city) {
		onForecastChanged(city);
	}

	@Override
	public void showForecast(ForecastInfo info) {
		// The label always shows the current city from settings, whatever name the model carries.
		cityLabel.setText(settings.getCurrentCity());
		for (int i = 0; i < forecastViews.size(); i++) {
			forecastViews.get(i).setModel(info);
		}

		// Three fixed alert slots in the main activity mirror the first three alerts: slot k is
		// shown when the list has more than k entries and hidden otherwise. With two alerts, slots
		// 1 and 2 show and slot 3 is gone. A missing view is skipped, and alerts beyond the third
		// are not shown.
		if (settings.isShowAlerts() && info.getAlerts() != null) {
			ImageView alert = settings.getMainActivity().findViewById(R.id.city_alert_1);
			if (alert != null && info.getAlerts() != null && info.getAlerts().size() > 0) {
				WeatherAlert weatherAlert = info.getAlerts().get(0);
				alert.setBackgroundResource(alertBackground(weatherAlert));
				alert.setImageResource(alertIcon(weatherAlert));
				alert.setVisibility(View.VISIBLE);
			} else if (alert != null && info.getAlerts().size() <= 0) {
				alert.setVisibility(View.GONE);
			}

			alert = settings.getMainActivity().findViewById(R.id.city_alert_2);
			if (alert != null && info.getAlerts().size() > 1) {
				WeatherAlert weatherAlert = info.getAlerts().get(1);
				alert.setBackgroundResource(alertBackground(weatherAlert));
				alert.setImageResource(alertIcon(weatherAlert));
				alert.setVisibility(View.VISIBLE);
			} else if (alert != null && info.getAlerts().size() <= 1) {
				alert.setVisibility(View.GONE);
			}

			alert = settings.getMainActivity().findViewById(R.id.city_alert_3);
			if (alert != null && info.getAlerts().size() > 2) {
				WeatherAlert weatherAlert = info.getAlerts().get(2);
				alert.setBackgroundResource(alertBackground(weatherAlert));
				alert.setImageResource(alertIcon(weatherAlert));
				alert.setVisibility(View.VISIBLE);
			} else if (alert != null && info.getAlerts().size() <= 2) {
				alert.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Drawn after super.draw so the text lies on top of the children, and only when a forecast
		// for the default day exists.
		if (forecast != null && forecast.getForecastFor(settings.getDefaultDay()) != null) {
			Paint paint = new Paint();

			UnitSystem unitSystem = settings.getUnitSystem();

			paint.setTextSize(12 * density);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);

			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);

			// Only the ephemeris unit system paints here; in that mode refresh() hides the card
			// row and sets a backdrop image.
			if (unitSystem.equals(UnitSystem.EPHEMERIS)) {
				paint.setTextSize(18 * density);
				String sunriseText = forecast.getForecastFor(settings.getDefaultDay()).getSunrise();
				// getWidth() / 6 is integer division, so a 605 px view puts the sunrise text at x
				// = 100.
				canvas.drawText(sunriseText, getWidth() / 6, getHeight() * 0.4f, paint);
				String sunsetText = forecast.getForecastFor(settings.getDefaultDay()).getSunset();
				canvas.drawText(sunsetText, getWidth() * 0.66f, getHeight() * 0.4f, paint);

				paint.setTextSize(11 * density);
				canvas.drawText(getResources().getString(R.string.sunrise_string), getWidth() / 9, getHeight() / 5, paint);
				canvas.drawText(getResources().getString(R.string.sunset_string), getWidth() * 0.7f, getHeight() / 5, paint);

				paint.setTextSize(12 * density);
				// Daylight length in minutes from the sunrise and sunset strings, split below into
				// hours and minutes, so 725 gives 12 h and 5 min.
				int minutes = WeatherUtils.daylightMinutes(sunriseText, sunsetText);

				canvas.drawBitmap(MoonIcons.get(WeatherUtils.getMoonPhase(MoonPhase.FIRST_QUARTER)), getWidth() * 0.42f,
					getHeight() * 0.16f, null);

				canvas.drawText(getResources().getString(R.string.illuminated_string) + " % " + 15, getWidth() / 3,
					getHeight() * 0.75f, paint);

				canvas.drawText(getResources().getString(R.string.day_light_duration_string) + "   " + minutes / 60
					+ getResources().getString(R.string.hour_string) + "   " + minutes % 60 + " "
					+ getResources().getString(R.string.min_string) + "   ", getWidth() / 5, getHeight() * 0.9f, paint);
			}
		}
	}

	@Override
	public void refresh() {
		// The forecast is looked up by the user name, not by the current city; the city is used
		// only in the visibility test below.
		String currentCity = settings.getCurrentCity();
		final String id = settings.getUserName();

		cityLabel.setTextColor(Color.WHITE);

		// A null result starts a remote fetch below, and the cards keep their previous content
		// until a result arrives.
		forecast = dataSource.getCity(id);

		if (forecast != null) {
			showForecast(forecast);
		} else {
			// When not offline, the Firestore document is read directly. Offline, a POST is tried
			// first, and Firestore is read only when that POST errors or returns nothing.
			if (!settings.isOffline()) {
				fetchFirestoreForecast(id);
			} else {
				if (settings.checkCredentials(ServiceKeys.SOURCE_ID, id)) {
					// The body reuses the map from getCityAlertMap and adds id, api, cityid and a
					// country code. The code comes from default shared preferences, and the
					// getString default also replaces an empty stored value.
					Map<String, List<String>> query = settings.getCityAlertMap();
					query.put("id", Arrays.asList(id));
					query.put("api", Arrays.asList(ServiceKeys.SOURCE_ID));
					query.put("cityid", Arrays.asList(id));
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(settings.getMainActivity());
					String countrycode = sharedPreferences.getString("iraqarabiccountrycode", "IQ");
					if (countrycode != null && !countrycode.equals("")) {
						query.put("countrycode", Arrays.asList(countrycode));
					} else {
						query.put("countrycode", Arrays.asList("IQ"));
					}

					settings.saveCredentials(ServiceKeys.SOURCE_ID, id);

					// POST with a 10 second timeout; Ion parses the reply into Forecasts through
					// the TypeToken.
					Ion.with(MeteoMaroc.getAppContext())
						.load("POST", ((ServiceKeys) settings).apiUrl)
						.setTimeout(10000)
						.setBodyParameters(query)
						.as(new TypeToken<Forecasts>() {
						})
						.setCallback(new FutureCallback<Forecasts>() {
							@Override
							public void onCompleted(Exception error, Forecasts forecasts) {

								if (error == null && forecasts != null) {
									for (Forecast forecast1 : forecasts.getForecasts()) {
										// Assigns the field, not a local, so draw() sees the last
										// forecast loaded from the reply.
										forecast = dataSource.loadForecast(forecast1);
										showForecast(forecast);
									}
								} else {
									fetchFirestoreForecast(id);
								}
							}
						});

				}
			}
		}

		// The layout is visible only when high contrast is on, a city is set, alerts are disabled
		// and the network is not ready; any other combination hides it.
		if ((settings.isHighContrast() && !currentCity.equals("") && !settings.isAlertsEnabled() && !settings
			.isNetworkReady())) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}

		// The TIDE system matches neither branch and keeps whatever background and card visibility
		// were set before.
		if (settings.getUnitSystem().equals(UnitSystem.EPHEMERIS)) {
			this.setBackgroundResource(R.drawable.sunrisesetbackbig);
			cardRow.setVisibility(View.INVISIBLE);
		} else if (!settings.getUnitSystem().equals(UnitSystem.TIDE)) {
			this.setBackground(null);
			cardRow.setVisibility(View.VISIBLE);
		}
	}
}
