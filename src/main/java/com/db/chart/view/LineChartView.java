package com.db.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.db.williamchart.R;

import d.c.a.c.c_2;
import d.c.a.c.d_2;
import d.c.a.f.b_2;

import java.util.ArrayList;

/**
 * Line chart implementation.
 */
public class LineChartView extends com.db.chart.view.a {

    /**
     * Paint stored values.
     */
    private final LineChartView.a z;

    /**
     * Radius of the touch region around each dot.
     */
    private float A;

    /**
     * Constructor.
     *
     * @param context The context.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(com.db.chart.view.a.e_2.VERTICAL);
        // The styled attributes go to the paint holder, whose constructor does not read them. The
        // paints themselves are built only on attach.
        z = new LineChartView.a(context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChartAttrs, 0, 0));
        // getDimension returns pixels, so A is the half-side of each dot's square touch region, in
        // pixels.
        A = context.getResources().getDimension(R.dimen.dot_region_radius);
    }


    /**
     * Fill area.
     *
     * @param path    The path representing the first data set.
     * @param dataset The first data set.
     * @return The complete path of first data set and the area below.
     */
    private Path Z(Path path, c_2 dataset) {
        // Applies paint settings
        if (dataset.D()) z.d.setColor(dataset.v());
        z.d.setAlpha((int) (dataset.d() * 255));
        if (dataset.E()) {
            // The gradient runs vertically from the inner chart top to its bottom. MIRROR only
            // matters where the area reaches past those bounds.
            z.d.setShader(new LinearGradient(
                    getInnerChartLeft(),
                    getInnerChartTop(),
                    getInnerChartLeft(),
                    getInnerChartBottom(),
                    dataset.w(),
                    dataset.x(),
                    Shader.TileMode.MIRROR));
        } else {
            z.d.setShader(null);
        }

        // Drops from the last drawn entry to the chart bottom, then runs along the bottom to under
        // the first drawn entry. close() joins that back to the path start, enclosing the area
        // under the line. The path passed in is modified.
        path.lineTo(dataset.f(dataset.u() - 1).o(), getInnerChartBottom());
        path.lineTo(dataset.f(dataset.q()).o(), getInnerChartBottom());
        path.close();

        return path;
    }

    /**
     * Draws dots on given canvas and data set.
     *
     * @param canvas  The canvas representing the chart view.
     * @param dataset The data set.
     */
    private void c0(Canvas canvas, c_2 dataset) {
        int start = dataset.q();
        int end = dataset.u();

        // Only entries from q() inclusive to u() exclusive are drawn, the same window the line
        // uses.
        for (int i = start; i < end; i++) {
            d_2 entry = (d_2) dataset.f(i);
            if (entry.r()) {
                // Draw dot background
                z.a.setColor(entry.g());
                // setAlpha must come after setColor, which overwrites the whole ARGB value. A set
                // fraction of 0.5 gives alpha (int)(0.5 * 255) = 127.
                z.a.setAlpha((int) (dataset.d() * 255));
                z(z.a, dataset.d(), entry.j(), entry.k(), entry.m(), entry.i());
                canvas.drawCircle(entry.o(), entry.q(), entry.v(), z.a);

                // Draw dot border
                if (entry.y()) {
                    z.b.setStrokeWidth(entry.x());
                    z.b.setColor(entry.w());
                    z.b.setAlpha((int) (dataset.d() * 255));
                    z(z.b, dataset.d(), entry.j(), entry.k(), entry.m(), entry.i());
                    canvas.drawCircle(entry.o(), entry.q(), entry.v(), z.b);
                }

                if (entry.u() != null) {
                    Bitmap icon = b_2.a(entry.u());
                    // Centres the icon on the dot: a 24x24 icon at (100, 50) is drawn from (88,
                    // 38).
                    canvas.drawBitmap(icon, entry.o() - icon.getWidth() / 2, entry.q() - icon.getHeight() / 2, z.a);
                }
            }
        }
    }

    @Override
    void A(ArrayList<ArrayList<Region>> regions, ArrayList<d.c.a.c.b_2> data) {
        // Line area matrix
        int nBars = data.size();

        // Set chart bars region
        for (int seriesIndex = 0; seriesIndex < nBars; seriesIndex++) {
            // Every series takes its entry count from the first series. Each series must therefore
            // hold at least that many entries, and regions must be sized to match.
            int nEntries = data.get(0).l();
            for (int entryIndex = 0; entryIndex < nEntries; entryIndex++) {
                float x = data.get(seriesIndex).f(entryIndex).o();
                float y = data.get(seriesIndex).f(entryIndex).q();
                // The casts truncate toward zero: x = 10.7 with A = 8 gives left 2 and right 18.
                regions.get(seriesIndex).get(entryIndex).set(
                        (int) (x - A),
                        (int) (y - A),
                        (int) (x + A),
                        (int) (y + A));
            }
        }
    }


    /**
     * Draw line chart.
     *
     * @param canvas The canvas representing the chart view.
     * @param chart  ArrayList with data values in {@link c_2}.
     */
    @Override
    public void L(Canvas canvas, ArrayList<d.c.a.c.b_2> chart) {
        // One line chart per data set
        for (d.c.a.c.b_2 set : chart) {
            c_2 dataSet = (c_2) set;
            // Sets for which j() is false are skipped entirely, dots included.
            if (dataSet.j()) {
                // Init line data set
                z.c.setColor(dataSet.r());
                z.c.setStrokeWidth(dataSet.C());
                // The line paint is shared by all sets, so the dash effect below is cleared for
                // sets without dashes. Otherwise the previous set's dashes would carry over.
                z(z.c, dataSet.d(), dataSet.z(), dataSet.A(), dataSet.B(), dataSet.y());

                // Dashed line styling
                if (dataSet.G())
                    z.c.setPathEffect(new DashPathEffect(dataSet.s(), dataSet.t()));
                else
                    z.c.setPathEffect(null);

                // Draw line
                Path path;
                if (!dataSet.H()) {
                    // Init areaDraw values for non-smooth path
                    path = a0(dataSet);
                } else {
                    // Init areaDraw values for smooth path
                    path = b0(dataSet);
                }

                if (dataSet.D() || dataSet.E()) {
                    // The area is built on a copy because Z closes the path it receives. Closing
                    // the original would stroke the bottom edge as part of the line.
                    Path area = new Path(path);
                    Z(area, dataSet);
                    canvas.drawPath(area, this.z.d);
                }
                // Drawn after the area so the line stays on top, and before the dots so they cover
                // it.
                canvas.drawPath(path, z.c);

                // Draw dots
                c0(canvas, dataSet);
            }
        }
    }

    /**
     * Builds the straight non-smooth path representing data set.
     *
     * @param dataset The data set.
     * @return The straight non-smooth path representing data set.
     */
    Path a0(c_2 dataset) {
        Path path = new Path();
        int start = dataset.q();
        int end = dataset.u();
        for (int i = start; i < end; i++) {
            // An empty window (q() >= u()) leaves the path empty.
            if (i == start) {
                path.moveTo(dataset.f(i).o(), dataset.f(i).q());
            } else {
                path.lineTo(dataset.f(i).o(), dataset.f(i).q());
            }
        }
        return path;
    }

    /**
     * Builds the smooth path, based in Cubic Bézier Curve. Typically a smooth-path representing
     * data set.
     *
     * @param dataset The data set.
     * @return The smooth path representing data set.
     */
    Path b0(c_2 dataset) {
        Path path = new Path();
        // The start point is set unconditionally, so q() must index an existing entry even when
        // the window holds a single point.
        path.moveTo(dataset.f(dataset.q()).o(), dataset.f(dataset.q()).q());

        int start = dataset.q();
        int end = dataset.u();
        for (int i = start; i < end - 1; i++) {
            // Current coordinate
            float x0 = dataset.f(i).o();
            float y0 = dataset.f(i).q();

            // Next coordinate
            float x1 = dataset.f(i + 1).o();
            float y1 = dataset.f(i + 1).q();

            // Calculate control points based in slope
            float x2 = x1 - (dataset.f(d0(dataset.l(), i + 2)).o() - x0) * 0.15f;
            float y2 = y1 - (dataset.f(d0(dataset.l(), i + 2)).q() - y0) * 0.15f;
            float x3 = x0 + (x1 - dataset.f(d0(dataset.l(), i - 1)).o()) * 0.15f;
            float y3 = y0 + (y1 - dataset.f(d0(dataset.l(), i - 1)).q()) * 0.15f;

            path.cubicTo(x3, y3, x2, y2, x1, y1);
        }

        return path;
    }

    /**
     * Clamps index into 0..size-1, so the end segments reuse the end entries as their outer
     * neighbours; with size 5, 6 maps to 4 and -1 to 0. Clamping uses the whole set size, not the
     * q()..u() window, so entries just outside the window can shape the curve.
     */
    private static int d0(int size, int index) {
        int max = size - 1;
        if (index > max) return max;
        else if (index < 0) return 0;
        return index;
    }

    /**
     * Init paints on attach.
     */
    @Override
    public void onAttachedToWindow() {
        // Paints exist only between attach and detach, and drawing outside that span would
        // dereference null paints.
        super.onAttachedToWindow();

        // Init paints
        z.h();
    }

    /**
     * Release paints on detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Release paints
        z.g();
    }

    /**
     * Hold paint instances.
     */
    class a {
        /**
         * Shared paints: a fills dots, b strokes dot borders, c strokes lines and d fills areas.
         * All are null until h() runs.
         */
        private Paint a;

        private Paint b;

        private Paint c;

        private Paint d;

        a(TypedArray attrs) {
        }

        private void g() {
            c = null;
            d = null;
            a = null;
        }

        private void h() {
            a = new Paint();
            a.setStyle(Paint.Style.FILL_AND_STROKE);
            a.setAntiAlias(true);

            b = new Paint();
            b.setStyle(Paint.Style.STROKE);
            b.setAntiAlias(true);

            c = new Paint();
            c.setStyle(Paint.Style.STROKE);
            c.setAntiAlias(true);

            // Unlike the other three paints, the area paint is not anti-aliased.
            d = new Paint();
            d.setStyle(Paint.Style.FILL);
        }

    }

}
