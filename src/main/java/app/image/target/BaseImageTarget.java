/*
 * An image target that has no view of its own. It reports the width and height of the given
 * ImageSize and the given scale type, accepts every bitmap and drawable, and is never retained.
 * The id is the key's hash, so two targets with the same non-empty key share an id. A null or
 * empty key falls back to Object's identity-based hashCode.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import image.loader.ImageSize;
import image.loader.ViewScaleType;

public class BaseImageTarget implements BitmapSink {

    protected final String key;
    protected final ViewScaleType scaleType;
    protected final ImageSize imageSize;


    /**
     * A null key is allowed, but a null size or scale type is rejected at construction.
     */
    public BaseImageTarget(String key, ImageSize imageSize, ViewScaleType scaleType) {
        if (imageSize == null) throw new IllegalArgumentException("imageSize must not be null");
        if (scaleType == null) throw new IllegalArgumentException("scaleType must not be null");

        this.key=key;
        this.imageSize=imageSize;
        this.scaleType=scaleType;
    }



    @Override
    public boolean isBitmapAccepted(Bitmap bitmap) {
        return true;
    }

    @Override
    public boolean isDrawableAccepted(Drawable drawable) {
        return true;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getWidth() {
        return imageSize.getWidth();
    }

    @Override
    public boolean isRetained() {
        return false;
    }

    @Override
    public ViewScaleType getScaleType() {
        return scaleType;
    }


    @Override
    public int getHeight() {
        return imageSize.getHeight();
    }

    @Override
    public int getId() {
        return TextUtils.isEmpty(key) ? super.hashCode() : key.hashCode();
    }
}
