package app.imagefilter;

import android.graphics.Bitmap;

import app.imageoptions.FilterOptions;

import app.imagesink.BitmapSink;

/**
 * Passes the source through unchanged, ignoring the options.
 */
public final class DirectBitmapFilter implements BitmapFilter {
    @Override
    public void apply(Bitmap source, BitmapSink sink, FilterOptions options) {
        // The sink gets the same bitmap object, so later changes to it show through both.
        sink.setBitmap(source);
    }
}
