/*
 * Chooses subsampling factors and scale ratios for decoding bitmaps, capped by the GL maximum
 * texture size, which the static initializer reads once and keeps as a square limit.
 * calculateInSampleSize picks a factor for the scale type, clamps it to at least 1, then hands it
 * to shrinkSampleSize, which raises it until both decoded sides fit the texture limit.
 * computeScale returns a float ratio instead of an integer factor. calculateMaxSampleSize gives
 * the smallest factor that fits the limit alone. resolveTargetSize fills in missing view
 * dimensions.
 */
package app.imaging;

import android.opengl.GLES10;

import app.image.target.BitmapSink;
import image.loader.ImageSize;
import image.loader.ViewScaleType;

public abstract class ImageSampler {

    private static ImageSize maxTextureSize;

    static {
        int[] maxTextureSizeArray = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
        // The limit has a floor of 2048, so a reported value below that, such as 0, still yields a
        // 2048 x 2048 limit.
        int maxTextureSize = Math.max(maxTextureSizeArray[0], 2048);
        ImageSampler.maxTextureSize = new ImageSize(maxTextureSize, maxTextureSize);
    }

    /**
     * Computes the sample size for decoding an image of srcSize into targetSize,
     * limited by the maximum texture size.
     */
    public static int calculateInSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        int scale = 1;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    final int halfWidth = width / 2;
                    final int halfHeight = height / 2;
                    // Doubling stops once both halved sides fit the target, so the decoded image
                    // stays at least as large as the target. Example: 4000x3000 into 500x500 gives
                    // halves 2000x1500, so scale goes 1, 2, 4 and stops because 2000/4 = 500 is
                    // not above 500.
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    // Integer ratios, larger one wins: 4000x3000 into 500x500 gives max(8, 6) = 8.
                    scale = Math.max(width / targetWidth, height / targetHeight);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = width / 2;
                    final int halfHeight = height / 2;
                    // With && doubling stops as soon as either side fits, so the image can still
                    // cover the target on both axes.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    // Smaller ratio keeps both sides at or above the target: min(8, 6) = 6 for the
                    // same input.
                    scale = Math.min(width / targetWidth, height / targetHeight);
                }
                break;
        }

        // A target larger than the source makes the integer ratio 0, so the factor is raised to 1,
        // meaning no subsampling.
        if (scale < 1) {
            scale = 1;
        }
        scale = shrinkSampleSize(width, height, scale, powerOf2Scale);

        return scale;
    }

    public static float computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        float widthScale = (float) width / targetWidth;
        float heightScale = (float) height / targetHeight;

        // One axis is fitted to the target and the other follows at the same ratio. Example:
        // 1000x500 into 200x200 with FIT_INSIDE gives widthScale 5 and heightScale 2.5, so
        // targetHeight becomes 500/5 = 100 and the result is 200/1000 = 0.2.
        if (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale
                || viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
            targetHeight = (int) (height / widthScale);
        } else {
            targetWidth = (int) (width / heightScale);
        }

        // Without power-of-two scaling only a shrink on both axes is reported; with it any change
        // on both axes is reported, and otherwise the scale stays 1.
        if ((!powerOf2Scale && targetWidth < width && targetHeight < height)
                || (powerOf2Scale && targetWidth != width && targetHeight != height)) {
            return targetWidth / (float) width;
        }
        return 1.0f;
    }

    public static int calculateMaxSampleSize(ImageSize srcSize) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = maxTextureSize.getWidth();
        int targetHeight = maxTextureSize.getHeight();

        // Ceiling ratios per side, so 5000 px against a 2048 limit needs ceil(2.44) = 3.
        final int widthScale = (int) Math.ceil((float) width / targetWidth);
        final int heightScale = (int) Math.ceil((float) height / targetHeight);

        return Math.max(widthScale, heightScale);
    }

    private static int shrinkSampleSize(int width, int height, int scale, boolean powerOf2Scale) {
        int targetWidth = maxTextureSize.getWidth();
        int targetHeight = maxTextureSize.getHeight();

        // Doubling keeps a power-of-two factor a power of two; otherwise the factor grows by one
        // until width/scale and height/scale both fit.
        while ((width / scale) > targetWidth || (height / scale) > targetHeight) {
            if (powerOf2Scale) {
                scale *= 2;
            } else {
                scale++;
            }
        }
        return scale;
    }

    /**
     * Each non-positive view dimension falls back to the matching side of maxImageSize on its own.
     */
    public static ImageSize resolveTargetSize(BitmapSink imageAware, ImageSize maxImageSize) {
        int width = imageAware.getWidth();
        if (width <= 0) width = maxImageSize.getWidth();

        int height = imageAware.getHeight();
        if (height <= 0) height = maxImageSize.getHeight();

        return new ImageSize(width, height);
    }
}
