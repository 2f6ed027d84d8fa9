package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import b2.g_2;

import s1.l_2;

import u1.v_2;

public abstract class BitmapTransformation implements l_2 {
  @Override
  public final v_2 b(
      Context context, v_2 resource, int outWidth, int outHeight) {
    if (!m2.l_2.v(outWidth, outHeight)) {
      throw new IllegalArgumentException(
          "Cannot apply transformation on width: "
              + outWidth
              + " or height: "
              + outHeight
              + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }

    // Bitmaps for the result are drawn from Glide's shared pool.
    v1.d_2 pool = com.bumptech.glide.b_2.d(context).g();
    Bitmap toTransform = (Bitmap) resource.get();
    // Integer.MIN_VALUE requests the original bitmap size
    int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
    int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;

    // Subclasses always receive resolved sizes, never Integer.MIN_VALUE, together with the
    // application context.
    Bitmap transformed =
        transformBitmap(context.getApplicationContext(), pool, toTransform, targetWidth,
            targetHeight);

    final v_2 result;
    // If the subclass returns the input bitmap unchanged, the original resource is passed back as
    // is. Any new bitmap is wrapped together with the pool.
    if (toTransform.equals(transformed)) {
      result = resource;
    } else {
      result = g_2.f(transformed, pool);
    }

    return result;
  }

  protected abstract Bitmap transformBitmap(
      Context context,
      v1.d_2 pool,
      Bitmap toTransform,
      int outWidth,
      int outHeight);

  /**
   * Keeps the source density so the result draws at the same physical size.
   */
  void copyDensity(Bitmap source, Bitmap destination) {
    destination.setDensity(source.getDensity());
  }
}
