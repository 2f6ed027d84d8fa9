// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), not served by the registry.
package com.github.mikephil.charting.data;

/**
 * One point of a chart: an x position, a y value and an optional object the caller attaches.
 */
public class Entry {

    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
