package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import b2.j0_2;

import java.security.MessageDigest;

import s1.f_2;

public class CropCircleTransformation extends BitmapTransformation {

  public CropCircleTransformation() {
  }

  @Override public void a(MessageDigest messageDigest) {
    // The class has no parameters, so a single constant key covers every instance.
    messageDigest.update("jp.wasabeef.glide.transformations.CropCircleTransformation.1".getBytes(f_2.a_5));
  }

  @Override
  protected Bitmap transformBitmap(Context context, v1.d_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
    return j0_2.d(pool, toTransform, outWidth, outHeight);
  }

  /**
   * All instances are equal, consistent with the constant hashCode and cache key.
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
