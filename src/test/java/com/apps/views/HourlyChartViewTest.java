/*
 * Robolectric tests of HourlyChartView, with native graphics so drawn pixels can be read back.
 * show() feeds a high and a low series with their labels and lays the view out at 400 by 300. The
 * tests then inspect the computed points, paths and label bounds, and the pixels and texts of a
 * draw. The high series stays hidden until startAnimation has run on the main looper.
 */
package com.apps.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;

import com.mobilesoft.irakweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HourlyChartViewTest {
    /**
     * Built with no attribute set and never attached to a window, so each test calls layout
     * itself.
     */
    private final HourlyChartView view = new HourlyChartView(RuntimeEnvironment.getApplication(), null);

    private void show(boolean fill) {
        // High values 12, 20, 15 and low values 10, 12, 10 with matching label strings. The tests
        // read points right after show, once setData and layout have both run.
        view.setData(new float[]{12, 20, 15}, new float[]{10, 12, 10}, new String[]{"12", "20", "15"},
                new String[]{"10", "12", "10"}, 10, 10, fill, false);
        view.layout(0, 0, 400, 300);
    }

    @Test
    public void drawsBothSeriesTheirLabelsAndTheMaximumRevealedByTheAnimation() {
        show(true);
        view.setColors(Color.BLUE, Color.GREEN, Color.WHITE);
        List<String> texts = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Records every drawText call in order while still drawing, so the sequence of labels can
        // be asserted.
        Canvas canvas = new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
        // The last high point; the pixel 18 px below it shows the second colour given to setColors
        // only after the reveal.
        PointF last = view.points.get(2);
        // This first pass uses a plain canvas, so it records no texts, and the probed pixel is
        // still transparent (0).
        view.draw(new Canvas(bitmap));
        assertEquals("hidden before the reveal", 0, bitmap.getPixel((int) last.x, (int) last.y + 18));

        view.startAnimation();
        // Four seconds of main-looper time let the reveal animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        view.draw(canvas);

        assertEquals(Color.GREEN, bitmap.getPixel((int) last.x, (int) last.y + 18));
        PointF low0 = view.secondPoints.get(0), low1 = view.secondPoints.get(1);
        // The midpoint of the first low segment takes the first colour, BLUE.
        assertEquals(Color.BLUE, bitmap.getPixel((int) ((low0.x + low1.x) / 2), (int) ((low0.y + low1.y) / 2)));
        // Expected order: the high labels with a degree sign, a Max label right after the highest
        // value 20, then the low labels.
        assertEquals(List.of("12\u00b0", "20\u00b0", "Max", "15\u00b0", "10\u00b0", "12\u00b0", "10\u00b0"), texts);
    }

    @Test
    public void emptyOrMissingSeriesDrawNothing() {
        // Empty arrays and a null low series are both accepted without throwing, and no points are
        // produced.
        view.layout(0, 0, 400, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        view.setData(new float[0], new float[0], new String[0], new String[0], 10, 10, true, false);
        view.draw(canvas);
        view.setData(new float[]{12, 20}, null, new String[]{"12", "20"}, null, 10, 10, false, false);
        view.draw(canvas);
        assertTrue(view.points.isEmpty());
    }

    @Test
    public void pointsAreSpacedByStepWidthAndTheBandJoinsBothSeries() {
        // Without fill, the fill path covers exactly the high line's bounds. With fill it becomes
        // a band down to the low series: its bottom is the first low point, the lowest value on
        // screen, and its top is the peak at 20.
        show(false);
        RectF line = new RectF();
        RectF outline = new RectF();
        view.highPath.computeBounds(line, true);
        view.fillPath.computeBounds(outline, true);
        assertEquals(line, outline);

        show(true);
        float step = view.getResources().getDimension(R.dimen.mdp100);
        for (int i = 0; i < 3; i++) {
            // Point i sits at i step widths plus half a step plus i dp; for example, the second
            // point is at step * 1.5 + dp.
            assertEquals(step * i + step / 2 + i * view.dp, view.points.get(i).x, 0.01);
        }
        // High 12 and low 12 land on the same y, so both series share one vertical scale.
        assertEquals("one scale for both series", view.points.get(0).y, view.secondPoints.get(1).y, 0.01);
        // Screen y grows downward, so 20 is drawn above 15.
        assertTrue(view.points.get(1).y < view.points.get(2).y);
        assertEquals(3, view.labelBounds.size());
        view.fillPath.computeBounds(outline, true);
        assertEquals(view.secondPoints.get(0).y, outline.bottom, 0.01);
        assertTrue(outline.bottom > line.bottom);
        assertEquals(view.points.get(1).y, outline.top, 0.01);
    }
}
