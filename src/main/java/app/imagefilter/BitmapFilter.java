package app.imagefilter;

import android.graphics.Bitmap;

import app.imageoptions.FilterOptions;

import app.imagesink.BitmapSink;

/**
 * Receives a bitmap and delivers its result to the sink, with options that shape the filtering.
 */
public interface BitmapFilter {
    public void apply(Bitmap bitmap, BitmapSink sink, FilterOptions options);
}
