/*
 * Drives the real app end to end under Robolectric. Each -D option is copied into the default
 * SharedPreferences before the activity is built. A polling loop then advances the main looper in
 * 50 ms steps until some forecast text view has content or the wait runs out. Afterwards, print
 * walks the view tree depth first, naming ids and drawables through their resource entry names,
 * and the decor view is rendered into a bitmap for the PNG.
 */
package com.mobilesoft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.weather.ServiceKeys;

/**
 * The start command: stores the settings given as -D options, launches MainActivity through the
 * manifest's Application as Android does, lets the main looper run until the forecast has come
 * (at most -Dwait milliseconds), then prints the screen's views and writes it to a PNG.
 * Run by name: mvn -q test -Dtest=AppRunner -Dcity=baghdad ... (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    /**
     * Boolean settings copied from same-named -D options. A key with no option is left untouched,
     * and any value other than true, ignoring case, stores false.
     */
    private static final String[] FLAGS = {"offline", "high_contrast", "alerts_enabled", "network_ready", "show_alerts"};
    /**
     * String settings copied verbatim from same-named -D options.
     */
    private static final String[] TEXTS = {"city_name", "unit_system", "api_url", "iraqarabiccountrycode"};

    @Test
    public void run() throws Exception {
        SharedPreferences.Editor settings = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String key : FLAGS) {
            if (System.getProperty(key) != null) {
                settings.putBoolean(key, Boolean.parseBoolean(System.getProperty(key)));
            }
        }
        for (String key : TEXTS) {
            if (System.getProperty(key) != null) {
                settings.putString(key, System.getProperty(key));
            }
        }
        if (System.getProperty("city") != null) {
            // -Dcity is stored under the ServiceKeys.SOURCE_ID key, not under a key named city.
            settings.putString(ServiceKeys.SOURCE_ID, System.getProperty("city"));
        }
        if (System.getProperty("max_days") != null) {
            // A non-numeric -Dmax_days makes Integer.parseInt throw, ending the run before launch.
            settings.putInt("max_days", Integer.parseInt(System.getProperty("max_days")));
        }
        // commit writes synchronously, so the values are in place before MainActivity is built and
        // reads them.
        settings.commit();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // -Dwait defaults to 5000 ms. Each turn advances 50 ms of looper time and sleeps 50 ms of
        // real time, so work done off the main thread can post its results.
        long end = System.currentTimeMillis() + Long.getLong("wait", 5000);
        while (System.currentTimeMillis() < end && !bound(content)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // One more idle runs whatever the last turn posted, also when the loop ended by timeout.
        shadowOf(Looper.getMainLooper()).idle();
        print(content, "");

        View decor = activity.getWindow().getDecorView();
        // The decor view already has its laid-out size here; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // -Dscreenshot defaults to target/screen.png relative to the working directory; the
        // absolute path is printed at the end.
        File file = new File(System.getProperty("screenshot", "target/screen.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Returns true as soon as any ForecastView in the tree has non-empty text, searching depth
     * first. It casts ForecastView to TextView to read the length.
     */
    private static boolean bound(View view) {
        if (view instanceof widgets.ForecastView) {
            return ((TextView) view).length() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (bound(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints one line per view, with children indented two more spaces. Each line shows the class
     * name and visibility, the id entry name, the text with newlines shown as " | ", and the image
     * and background resource names.
     */
    private static void print(View view, String indent) {
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.GONE ? "gone" : "invisible";
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName()).append(' ').append(visibility);
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up, so
        // getResourceEntryName never sees framework or unset ids.
        if (view.getId() >>> 24 == 0x7f) {
            line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText().toString().replace("\n", " | ")).append('"');
        }
        if (view instanceof ImageView) {
            line.append(" icon=").append(name(view, ((ImageView) view).getDrawable()));
        }
        line.append(view.getBackground() != null ? " background=" + name(view, view.getBackground()) : "");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view, Drawable drawable) {
        // Robolectric's shadow remembers the resource a drawable was created from. A null drawable
        // or an unknown origin (0) falls back to String.valueOf, which prints null for null.
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id > 0 ? view.getResources().getResourceEntryName(id) : String.valueOf(drawable);
    }
}
