/*
 * Shrinks an image file and writes a compressed copy of it, by default into an images folder under
 * the app cache directory. Callers set limits, format, quality and folder through chainable
 * setters, then call cache or cacheAs. Both pass the current settings to compressTo, which opens
 * the destination and writes the bitmap built by decodeOriented. decodeOriented reads the bounds,
 * picks a power-of-two sample size with calculateSampleSize, decodes the file and turns the result
 * upright from its EXIF orientation tag.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    /**
     * These limits only choose the sample size, so the output can stay larger than them because it
     * shrinks by powers of two only. They are compared with the image before any EXIF rotation.
     */
    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String directory;

    public ImageCompressor(Context context) {
        this.directory = context.getCacheDir().getPath() + File.separator + "images";
    }

    public File cache(File file) throws IOException {
        // The copy takes the source file's own name, so a later file with the same name replaces
        // the earlier output.
        return cacheAs(file, file.getName());
    }

    public File cacheAs(File file, String name) throws IOException {
        return compressTo(file, maxWidth, maxHeight, format, quality, directory + File.separator + name);
    }

    public ImageCompressor setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public ImageCompressor setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public ImageCompressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    // Largest power-of-two sample size that keeps the halved image at or above the requested size.
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000 by 3000 source against 612 by 816 gives halves of 2000 and 1500. At
        // sample 1 both pass, so it becomes 2. Then 750 is below 816, so 2 is returned and about
        // 2000 by 1500 pixels are decoded.
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    private static File compressTo(File file, int maxWidth, int maxHeight, Bitmap.CompressFormat format, int quality, String destinationPath) throws IOException {
        FileOutputStream stream = null;
        File directory = new File(destinationPath).getParentFile();
        // The parent folder is created first because FileOutputStream fails when it does not
        // exist.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        try {
            stream = new FileOutputStream(destinationPath);
            decodeOriented(file, maxWidth, maxHeight).compress(format, quality, stream);
        } finally {
            if (stream != null) {
                stream.flush();
                stream.close();
            }
        }

        return new File(destinationPath);
    }

    private static Bitmap decodeOriented(File file, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight without allocating pixels, and the
        // sample size is worked out from them.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapOptions);
        bitmapOptions.inSampleSize = calculateSampleSize(bitmapOptions, maxWidth, maxHeight);
        bitmapOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapOptions);
        if (bitmap == null) {
            throw new IOException("Unable to decode image: " + file.getAbsolutePath());
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();

        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
