/*
 * Decodes a fresh moon bitmap from the app's resources, reached through the application context,
 * on every call.
 */
package widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mobilesoft.MeteoMaroc;
import com.mobilesoft.irakweather.R;

import weather.MoonPhase;

public final class MoonIcons {

    private MoonIcons() {
    }

    public static Bitmap get(MoonPhase phase) {
        return BitmapFactory.decodeResource(MeteoMaroc.getAppContext().getResources(), R.drawable.moon_first_quarter);
    }
}
