/*
 * Contract for an image target: whether it accepts a bitmap or drawable, and its view, width,
 * height, scale type, retention and integer id.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import image.loader.ViewScaleType;

public interface BitmapSink {

    boolean isBitmapAccepted(Bitmap bitmap);

    boolean isDrawableAccepted(Drawable drawable);

    View getView();

    int getWidth();

    boolean isRetained();

    ViewScaleType getScaleType();


    int getHeight();

    int getId();
}
