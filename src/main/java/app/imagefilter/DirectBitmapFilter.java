/*
 * Passes the source bitmap to the sink unchanged, ignoring the options and the sink's returned
 * answer.
 */
package app.imagefilter;

import android.graphics.Bitmap;

import image.loader.FilterOptions;

import app.image.target.BitmapSink;

public final class DirectBitmapFilter implements BitmapFilter {
    @Override
    public void apply(Bitmap source, BitmapSink sink, FilterOptions options) {
        sink.isBitmapAccepted(source);
    }
}
