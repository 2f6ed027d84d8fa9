/*
 * A Glide bitmap transformation that paints the source image through a rounded-rectangle path,
 * inset by margin, onto a transparent bitmap of the same size. The corner setting picks which
 * radii are used: all four, the top-left only, or both right-hand corners. updateDiskCacheKey,
 * equals and hashCode all use radius, margin and corner, so transforms with different settings are
 * cached apart.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * Rounds the corners of an image: all four, or only the given corner or side. The image is drawn
 * inside a margin, and a radius larger than the image rounds the side into a half circle.
 */
public class CornerTransformation extends BitmapTransformation {

  public enum Corner {
    ALL, TOP_LEFT, RIGHT
  }

  private final int radius;
  private final int margin;
  private final Corner corner;

  public CornerTransformation(int radius, int margin) {
    this(radius, margin, Corner.ALL);
  }

  public CornerTransformation(int radius, int margin, Corner corner) {
    this.radius = radius;
    this.margin = margin;
    this.corner = corner;
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Every field is part of the key, so cached results made with other settings are not reused.
    String key = "app.transform.CornerTransformation.1" + radius + "_" + margin + "_" + corner;
    messageDigest.update(key.getBytes(Key.CHARSET));
  }

  @Override protected Bitmap transformBitmap(Context context, BitmapPool pool,
      Bitmap toTransform, int outWidth, int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    // The output keeps the source size, and outWidth and outHeight are not used.
    Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
    // Alpha is needed so the margin and the cut corners stay transparent, because only the path is
    // painted.
    bitmap.setHasAlpha(true);
    copyDensity(toTransform, bitmap);

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // The shader paints the image at its own coordinates, so the part inside the path is not
    // scaled.
    paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

    // radii in the order top-left, top-right, bottom-right, bottom-left, x and y each
    float r = radius;
    float[] radii;
    if (corner == Corner.TOP_LEFT) {
      radii = new float[] {r, r, 0, 0, 0, 0, 0, 0};
    } else if (corner == Corner.RIGHT) {
      radii = new float[] {0, 0, r, r, r, r, 0, 0};
    } else {
      radii = new float[] {r, r, r, r, r, r, r, r};
    }
    Path path = new Path();
    // For example, a 100x80 image with margin 5 is drawn in the rectangle from (5,5) to (95,75).
    path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii,
        Path.Direction.CW);
    new Canvas(bitmap).drawPath(path, paint);
    return bitmap;
  }

  /**
   * Compares the same three fields as the cache key, so transforms that are equal also share
   * cached results.
   */
  @Override public boolean equals(Object o) {
    return o instanceof CornerTransformation
        && ((CornerTransformation) o).radius == radius
        && ((CornerTransformation) o).margin == margin
        && ((CornerTransformation) o).corner == corner;
  }

  @Override public int hashCode() {
    return ("app.transform.CornerTransformation" + radius + margin + corner).hashCode();
  }

  @Override public String toString() {
    return "CornerTransformation(radius=" + radius + ", margin=" + margin + ", corner=" + corner + ")";
  }
}
