/*
 * Draws two temperature series as rounded polylines, revealed left to right by an animated clip.
 * Each first-series point gets a filled circle and a degree label, and each second-series point
 * gets a label. setData stores the arrays and the scale, and buildPaths turns them into points,
 * paths and label rectangles. buildPaths runs only once the view has a width, so onSizeChanged
 * runs it again after layout. onDraw reads only what buildPaths produced, and startAnimation
 * drives chartPercentage from 0 to 1.
 */
package com.apps.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.mobilesoft.irakweather.R;

import java.util.ArrayList;
import java.util.List;

public class HourlyChartView extends View {

    float spacing;

    float pointRadius;
    Path fillPath = new Path();
    List<PointF> points = new ArrayList<PointF>();
    List<PointF> secondPoints = new ArrayList<PointF>();

    float chartPercentage = 0.0f;
    Paint fillPaint;
    ObjectAnimator animator;

    /**
     * Horizontal distance between points; x positions depend only on this and the index, not on
     * the view width.
     */
    float stepWidth;
    float strokeWidth;
    /**
     * Horizontal shift applied in onDraw to everything drawn; it is set through setDrawTranslateX.
     */
    float drawTranslateX;
    float labelOffset;


    private float baseline;
    private RectF chartBounds;

    Bitmap frameBitmap;



    // lines
    Path highPath = new Path();
    Path lowPath = new Path();


    // paints
    Paint layerPaint;
    Paint linePaint;
    Paint pointPaint;
    TextPaint textPaint;
    TextPaint secondTextPaint;

    Rect clipRect;

    int highColor;
    int lowColor;
    int textColor;
    List<RectF> labelBounds = new ArrayList<>();
    /**
     * Label rectangles filled by buildPaths in index order and read by onDraw at the same index as
     * the values.
     */
    List<RectF> secondLabelBounds = new ArrayList<>();

    /**
     * The caller's arrays are held by reference, not copied.
     */
    float[] values;
    float[] secondValues;
    /**
     * Scale for both series: a value equal to minValue lands on the bottom of the line area, and
     * minValue + valueRange on its top. valueRange must be non-zero, or the ratio becomes infinite
     * or NaN.
     */
    float valueRange;
    float minValue;
    boolean fillEnabled = false;
    boolean showMin = false;
    String[] labels;
    String[] secondLabels;

    /**
     * Pixels per density-independent pixel; buildPaths adds it once per index to the x spacing.
     */
    float dp = 0;



    public HourlyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipRect = new Rect();
        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        secondTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        init(context, attrs);
    }


    void init(Context context, AttributeSet attrs) {
        stepWidth =  getResources().getDimension(R.dimen.mdp100);
        strokeWidth =  getResources().getDimension(R.dimen.mdp3);
        spacing =  getResources().getDimension(R.dimen.mdp3);
        // Animates by reflection through setChartPercentage, so that setter must keep the name
        // matching the "chartPercentage" property string.
        animator = ObjectAnimator.ofFloat(this, "chartPercentage", new float[]{0.0f, 1.0f});
        frameBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), R.mipmap.hourly_temperature_frame)).getBitmap();
        // The point radius scales with the stroke: a 3 px stroke gives 22.5 px circles.
        pointRadius = strokeWidth * 7.5f;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        labelOffset =  getResources().getDimension(R.dimen.mdp28);
        highColor = ContextCompat.getColor(getContext(), R.color.line_chart_high_line);
        lowColor = ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
        textColor = ContextCompat.getColor(getContext(), R.color.white);

        pointPaint.setColor(highColor);
        linePaint.setColor(lowColor);
        textPaint.setColor(Color.WHITE);
        textPaint
                .setTextSize(getResources().getDimension(R.dimen.msp22));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        secondTextPaint.setColor(textColor);
        secondTextPaint
                .setTextSize(getResources().getDimension(R.dimen.msp22));
        secondTextPaint.setTextAlign(Paint.Align.CENTER);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAlpha(150);
        fillPaint.setStyle(Paint.Style.FILL);

        layerPaint.setStyle(Paint.Style.STROKE);
        layerPaint.setColor(Color.WHITE);
        // Rounds the corners of both line paths, using the same radius as the label offset
        // dimension.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(getResources().getDimension(R.dimen.mdp28));
        linePaint.setPathEffect(cornerPathEffect);

        setLayerType(View.LAYER_TYPE_SOFTWARE, layerPaint);
    }

    public void startAnimation() {
        // Calls made while the animation runs are ignored, so the reveal is not restarted midway.
        if (!animator.isRunning()){
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(3000);
            animator.start();
        }
    }

    public void setData( float[] values, float[] secondValues, String[] labels, String[] secondLabels, float valueRange,
                        float minValue, boolean fillEnabled, boolean showMin) {

        this.labels = labels;
        this.values = values;
        this.secondLabels = secondLabels;
        this.secondValues = secondValues;
        this.valueRange = valueRange;
        this.minValue = minValue;
        this.fillEnabled = fillEnabled;
        this.showMin = showMin;

        // Before the first layout the width is 0, and onSizeChanged builds the paths later.
        if (getWidth() > 0) {
            buildPaths();
        }
    }

    // builds the line paths, the points and the label bounds
    void buildPaths() {
        // Missing or empty input leaves the previous paths in place. secondLabels must have an
        // entry for each second value.
        if (values == null || labels == null || values.length == 0 || secondValues == null || secondValues.length == 0) {
            return;
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float vHeight = fontMetrics.bottom - fontMetrics.top;
        // reserve a little more space for labels to adjust baseline for
        // labels
        float verticalMargin = vHeight / 2;
        // Labels sit 1.3 text heights above their points, and the line area starts that much plus
        // half a text height lower, so the topmost label stays inside the view.
        float labelYOffset = vHeight * 1.3f;
        // Distance from the text's visual middle to its baseline, used to place each label
        // rectangle relative to its point.
        float baselineOffset = (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) / 2 - textPaint.getFontMetrics().descent;

        // bounds for graph drawing
        chartBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());


        // inset by the point radius and center inside the chart bounds
        RectF lineBounds = new RectF(0, 0, chartBounds.width() - pointRadius, chartBounds.height() - pointRadius);
        // lineBounds is shrunk by the point radius and centred. Its top is then lowered to leave
        // room for labels and its bottom raised by half a radius, so circles at the minimum are
        // not cut off.
        lineBounds.offset(chartBounds.centerX() - lineBounds.centerX(), chartBounds.centerY() - lineBounds.centerY());
        // adjust height after aligning the inside rect
        lineBounds.set(lineBounds.left, lineBounds.top + labelYOffset + verticalMargin, lineBounds.right, lineBounds.bottom - pointRadius / 2);

        highPath.rewind();
        int len = values.length;

        labelBounds.clear();
        points.clear();
        for (int i = 0; i < len; i++) {
            // place points at the middle of each period when drawing line
            // charts
            float left = (stepWidth * i) + (stepWidth / 2) + (i * dp);
            // With minValue 10 and valueRange 20, a value of 20 sits halfway up lineBounds and a
            // value of 30 at its top.
            float top = lineBounds.bottom - ((values[i] - minValue) / valueRange * lineBounds.height());
            points.add(new PointF(left, top));

            // generate paths
            if (i == 0) {
                highPath.moveTo(left, top);
            } else {
                highPath.lineTo(left, top);
            }

            // text labels
            top = top + baselineOffset - labelYOffset;
            float textWidth = textPaint.measureText(labels[i]) / 2;
            RectF labelBound = new RectF(left - textWidth, top - (verticalMargin / 4), left + textWidth, top + verticalMargin);
            // The rectangle is shifted right by half the text width, so it starts at the point's
            // x; onDraw uses only its centerY.
            labelBound.offset(textWidth, 0);
            labelBounds.add(labelBound);

        }

        //-----------------------------------------------

        // bounds for graph drawing
        chartBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        // inset by the point radius and center inside the chart bounds
        lineBounds = new RectF(0, 0, chartBounds.width() - pointRadius, chartBounds.height() - pointRadius);
        // The bounds are recomputed with the same formulas, so both series share one vertical
        // scale.
        lineBounds.offset(chartBounds.centerX() - lineBounds.centerX(), chartBounds.centerY() - lineBounds.centerY());
        // adjust height after aligning the inside rect
        lineBounds.set(lineBounds.left, lineBounds.top + labelYOffset + verticalMargin, lineBounds.right, lineBounds.bottom - pointRadius / 2);

        lowPath.rewind();
        len = secondValues.length;

        secondLabelBounds.clear();
        secondPoints.clear();
        for (int i = 0; i < len; i++) {
            // place points at the middle of each period when drawing line
            // charts
            float left = (stepWidth * i) + (stepWidth / 2) + (i * dp);
            float top = lineBounds.bottom - ((secondValues[i] - minValue) / valueRange * lineBounds.height());

            secondPoints.add(new PointF(left, top));

            // generate paths
            if (i == 0) {
                lowPath.moveTo(left, top);
            } else {
                lowPath.lineTo(left, top);
            }

            // text labels
            top = top + baselineOffset - labelYOffset;
            float textWidth = secondTextPaint.measureText(secondLabels[i]) / 2;
            RectF labelBound = new RectF(left - textWidth, top - (verticalMargin / 4), left + textWidth, top + verticalMargin);
            labelBound.offset(textWidth, 0);
            secondLabelBounds.add(labelBound);
        }

        // The fill starts as the high line. With fillEnabled it runs back along the low points in
        // reverse and closes, giving the band between the two lines; without it, onDraw skips the
        // fill.
        fillPath.rewind();
        fillPath.addPath(highPath);
        baseline = getHeight() - strokeWidth;
        if (fillEnabled) {

            for (int i = secondValues.length-1; i >= 0; i--) {
                fillPath.lineTo(secondPoints.get(i).x, secondPoints.get(i).y);
            }
        }
        fillPath.close();

        invalidate();
    }

    /**
     * Both lines use the low color and the points the high color; secondTextPaint keeps the color
     * set in init.
     */
    public void setColors(int lowColor, int highColor, int textColor) {
        this.lowColor = lowColor;
        this.highColor = highColor;
        this.textColor = textColor;
        pointPaint.setColor(highColor);
        linePaint.setColor(lowColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps the animation to its final value, so no more setter calls arrive after the
        // view is detached.
        if (animator.isRunning())
            animator.end();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean hasValues = hasValues(values);
        boolean hasPeriods = hasItems(labelBounds);

        // Label bounds stay empty until buildPaths has run with a non-zero width, so nothing is
        // drawn before layout.
        if (!hasValues || !hasPeriods) {
            return;
        }

        // clip the drawing according to animation progress
        clipRect.set(0, 0, (int) (chartPercentage * getWidth()), getHeight());
        // At chartPercentage 0.5 on a 400 px view, only x < 200 is drawn. The clip is set before
        // save(), so restore() does not remove it.
        canvas.clipRect(clipRect);

        canvas.save();

        canvas.translate(drawTranslateX, 0);

        if (fillEnabled)
            canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(highPath, linePaint);
        canvas.drawPath(lowPath, linePaint);

        // draw points and labels
        for (int i = 0; i < values.length; i++) {
            // points and labelBounds are indexed like values, so values must not grow after
            // buildPaths has run.
            PointF item = points.get(i);

            // point
            pointPaint.setAlpha(255);
            canvas.drawCircle(item.x, item.y, pointRadius, pointPaint);

            // paint the outer circle with a lower alpha
            if ((values[i] == valueRange + minValue && !showMin) ||
                    (showMin && values[i] == minValue)) {
                // The ring marks the maximum unless showMin is set, in which case it marks the
                // minimum. Values are compared exactly, so minValue and valueRange must come from
                // the same numbers.
                pointPaint.setAlpha(150);
                canvas.drawCircle(item.x, item.y, (float) (pointRadius * 1.3), pointPaint);
            }
            // label
            RectF bound = labelBounds.get(i);
            Rect bounds = new Rect();
            textPaint.getTextBounds(labels[i] + "°", 0, labels[i].length(), bounds);

            // Make the text vertical center relative to the y location of the cell
            int verticalCenterOfText = bounds.height() / 2;

            canvas.drawText(labels[i] + "°", item.x, item.y + verticalCenterOfText, textPaint);
            // The max caption is drawn whenever a value equals the top of the scale, the min
            // caption only with showMin; both are placed at the label rectangle's vertical centre
            // above the point.
            if(values[i] == minValue + valueRange)
                canvas.drawText(getResources().getString(R.string.max_temperature_string), item.x, bound.centerY(), textPaint);
            if(values[i] == minValue && showMin)
                canvas.drawText(getResources().getString(R.string.min_temperature_string), item.x, bound.centerY(), textPaint);
        }

        // second series: its labels sit in their bounds above the low points
        for (int i = 0; i < secondValues.length; i++) {
            canvas.drawText(secondLabels[i] + "°", secondPoints.get(i).x, secondLabelBounds.get(i).centerY(), secondTextPaint);
        }

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPaths();

        // Rebuilt on every resize. Both gradient stops use the same color, and alpha 65 replaces
        // the 150 set in init.
        fillPaint.setShader(new LinearGradient(w / 2.0f, getPaddingTop(), w / 2.0f,
                getHeight(), ContextCompat.getColor(getContext(),
                R.color.blue_color), ContextCompat.getColor(getContext(),
                R.color.blue_color), Shader.TileMode.CLAMP));
        fillPaint.setAlpha(65);
    }

    /**
     * Property setter for the animator; each step invalidates so the view redraws with a wider
     * clip.
     */
    public void setChartPercentage(float percent) {
        chartPercentage = percent;
        invalidate();
    }

    public void setDrawTranslateX(float translateX) {
        drawTranslateX = translateX;
        invalidate();
    }

    boolean hasItems(List<?> items) {
        return items != null && items.size() > 0;
    }

    boolean hasValues(float[] items) {
        return items != null && items.length > 0;
    }
}
