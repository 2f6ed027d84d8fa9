// Stand-in for MPAndroidChart's ChartData, not served by the registry.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets a chart shows. Value-text settings made here apply to every set.
 */
public class ChartData<T> {

    private List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** The set at index as a DataSet, for drawing. */
    public DataSet<?> getSet(int index) {
        return (DataSet<?>) dataSets.get(index);
    }

    /** Entries are read when the chart draws, so there is nothing to recompute here. */
    public void notifyDataChanged() {
    }

    public void clearValues() {
        dataSets.clear();
    }

    public int getEntryCount() {
        int count = 0;
        for (int i = 0; i < dataSets.size(); i++) {
            count += getSet(i).getEntryCount();
        }
        return count;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        // Null is passed on and clears the sets' formatters; MPAndroidChart ignores a null
        // formatter.
        for (int i = 0; i < dataSets.size(); i++) {
            getSet(i).setValueFormatter(formatter);
        }
    }

    public void setValueTextSize(float size) {
        for (int i = 0; i < dataSets.size(); i++) {
            getSet(i).setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (int i = 0; i < dataSets.size(); i++) {
            getSet(i).setValueTextColor(color);
        }
    }

    public void setValueTypeface(Typeface typeface) {
        for (int i = 0; i < dataSets.size(); i++) {
            getSet(i).setValueTypeface(typeface);
        }
    }
}
