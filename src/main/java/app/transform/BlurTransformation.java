/*
 * A Glide transformation that shrinks the bitmap by the sampling factor and then blurs the smaller
 * copy with RenderScript, using the software blur when RenderScript throws. Radius and sampling
 * set the cache key, equality and hash code, so requests with the same settings share cached
 * results.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class BlurTransformation extends BitmapTransformation {

  private final int radius;
  private final int sampling;

  public BlurTransformation(int radius) {
    this(radius, 1);
  }

  public BlurTransformation(int radius, int sampling) {
    this.radius = radius;
    this.sampling = sampling;
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The key joins radius and sampling as text, e.g. radius 25 and sampling 1 append "251".
    String key = "jp.wasabeef.glide.transformations.BlurTransformation.1" + radius + sampling;
    messageDigest.update(key.getBytes(Key.CHARSET));
  }

  @Override protected Bitmap transformBitmap(Context context, BitmapPool pool,
      Bitmap toTransform, int outWidth, int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    // Integer division, e.g. 1000x600 with sampling 4 gives 250x150; a sampling of 0 throws
    // ArithmeticException.
    int scaledWidth = width / sampling;
    int scaledHeight = height / sampling;

    Bitmap.Config config = Bitmap.Config.ARGB_8888;

    // The pool may hand back a reused bitmap of this size and config rather than a new one.
    Bitmap bitmap = pool.get(scaledWidth, scaledHeight, config);

    copyDensity(toTransform, bitmap);

    Canvas canvas = new Canvas(bitmap);
    // Scaling the canvas by 1/sampling draws the full-size source into the smaller bitmap; the
    // filter flag smooths the downscale.
    canvas.scale(1 / (float) sampling, 1 / (float) sampling);
    Paint paint = new Paint();
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(toTransform, 0, 0, paint);

    try {
      return jp.wasabeef.glide.transformations.internal.RSBlur.blur(context, bitmap, radius);
    } catch (RSRuntimeException e) {
      // RenderScript unavailable, fall back to the software blur
      return jp.wasabeef.glide.transformations.internal.FastBlur.blur(bitmap, radius, true);
    }
  }

  /**
   * Two instances are equal only when both radius and sampling match, in line with the cache key.
   */
  @Override public boolean equals(Object o) {
    return o instanceof BlurTransformation &&
        ((BlurTransformation) o).radius == radius &&
        ((BlurTransformation) o).sampling == sampling;
  }

  @Override public int hashCode() {
    // Example: radius 25, sampling 1 gives 737513610 + 25000 + 10 = 737538620.
    return 737513610 + radius * 1000 + sampling * 10;
  }

  @Override public String toString() {
    return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
  }
}
