/*
 * A Glide transformation with no settings that crops the bitmap to a circle at the requested
 * output size, using Glide's TransformationUtils.circleCrop.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CropCircleTransformation extends BitmapTransformation {

  public CropCircleTransformation() {
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    // A fixed key is enough, as the transformation has no parameters.
    messageDigest.update("jp.wasabeef.glide.transformations.CropCircleTransformation.1".getBytes(Key.CHARSET));
  }

  @Override
  protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
  }

  /**
   * All instances are equal and share one constant hash code, so Glide treats them as the same
   * transformation.
   */
  @Override public boolean equals(Object o) {
    return o instanceof CropCircleTransformation;
  }

  @Override public int hashCode() {
    return 1288474723;
  }

  @Override public String toString() {
    return "CropCircleTransformation()";
  }
}
