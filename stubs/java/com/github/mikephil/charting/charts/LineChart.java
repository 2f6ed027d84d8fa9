// Stand-in for MPAndroidChart's LineChart, not served by the registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

/**
 * Draws each data set as a line through its entries (straight, stepped, or smoothed), with the
 * fill below it and circles on the points.
 */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return getData();
    }

    @Override
    protected void drawSets(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        boolean values = valuesShown();
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) getData().getDataSetByIndex(i);
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            float prevX = 0f, prevY = 0f;
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = toPixelX(e.getX()), y = toPixelY(e.getY());
                if (j == 0) {
                    line.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    line.lineTo(x, prevY);
                    line.lineTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    line.lineTo(x, y);
                } else {
                    // Any mode other than STEPPED and LINEAR gets control points at the horizontal
                    // midpoint, the library's HORIZONTAL_BEZIER shape, so a cubic intensity is
                    // never applied here.
                    float mid = (prevX + x) / 2f;
                    line.cubicTo(mid, prevY, mid, y, x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                float fillY = set.getFillFormatter() != null
                        ? toPixelY(set.getFillFormatter().getFillLinePosition(set, this)) : contentBottom;
                Path fill = new Path(line);
                fill.lineTo(prevX, fillY);
                fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), fillY);
                fill.close();
                if (set.getFillDrawable() != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    set.getFillDrawable().setBounds((int) contentLeft, (int) contentTop, (int) contentRight, (int) contentBottom);
                    set.getFillDrawable().draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    // The fill takes the line's first colour at alpha 85, while the library fills
                    // with the set's own fill colour.
                    paint.setColor(set.getColor(0));
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(line, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextSize(set.getValueTextSize() * density);
            textPaint.setTypeface(set.getValueTypeface());
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = toPixelX(e.getX()), y = toPixelY(e.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(x, y, set.getCircleRadius() * density / 2f, paint);
                }
                if (values && set.isDrawValuesEnabled()) {
                    canvas.drawText(formatValue(set.getValueFormatter(), e.getY()), x,
                            y - set.getCircleRadius() * density - 4f * density, textPaint);
                }
            }
        }
    }
}
