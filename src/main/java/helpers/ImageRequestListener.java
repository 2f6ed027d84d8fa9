/*
 * Glide listener that logs a failed load's model and exception message under the imageLoad tag.
 * Both callbacks return false so Glide carries on with its own handling of the target.
 */
package helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import timber.log.Timber;

/**
 * Logs an image that failed to load; Glide then shows the request's error image as usual.
 */
public class ImageRequestListener implements RequestListener<Drawable> {

    private Context context;

    public ImageRequestListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A null exception logs an empty message instead of throwing.
        Timber.tag("imageLoad").d("" + model + " " + (e != null ? e.getMessage() : ""));
        // false leaves the error handling to Glide, which then applies the request's error image.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
