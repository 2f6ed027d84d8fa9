/*
 * Filters take a bitmap and options and deliver a result to a sink.
 */
package app.imagefilter;

import android.graphics.Bitmap;

import image.loader.FilterOptions;

import app.image.target.BitmapSink;

public interface BitmapFilter {
    public void apply(Bitmap bitmap, BitmapSink sink, FilterOptions options);
}
