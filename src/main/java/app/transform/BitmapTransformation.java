/*
 * Base for Glide bitmap transformations: it checks the requested size, replaces
 * Target.SIZE_ORIGINAL with the source bitmap's own dimensions, and hands the bitmap and Glide's
 * bitmap pool to the subclass's transformBitmap. The returned bitmap is then wrapped as a Glide
 * resource, unless it is the input itself.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation {
  @Override
  public final Resource transform(
      Context context, Resource resource, int outWidth, int outHeight) {
    // Only positive sizes or Target.SIZE_ORIGINAL pass this check.
    if (!Util.isValidDimensions(outWidth, outHeight)) {
      throw new IllegalArgumentException(
          "Cannot apply transformation on width: "
              + outWidth
              + " or height: "
              + outHeight
              + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }

    BitmapPool pool = Glide.get(context).getBitmapPool();
    Bitmap toTransform = (Bitmap) resource.get();
    // Integer.MIN_VALUE requests the original bitmap size
    int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
    int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;

    Bitmap transformed =
        transformBitmap(context.getApplicationContext(), pool, toTransform, targetWidth,
            targetHeight);

    final Resource result;
    // If the subclass returned the input bitmap, the original resource is passed through as it is;
    // a new bitmap is wrapped so it can go back to the pool when released.
    if (toTransform.equals(transformed)) {
      result = resource;
    } else {
      result = BitmapResource.obtain(transformed, pool);
    }

    return result;
  }

  protected abstract Bitmap transformBitmap(
      Context context,
      BitmapPool pool,
      Bitmap toTransform,
      int outWidth,
      int outHeight);

  /**
   * Keeps the source density on the output, so a downscaled bitmap is still treated as having the
   * same density.
   */
  void copyDensity(Bitmap source, Bitmap destination) {
    destination.setDensity(source.getDensity());
  }
}
