package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

abstract class ImageCompressor2 {
    // Largest power-of-two sample size that keeps the halved image at or above the requested size.
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: a 4000x3000 image against 612x816 gives halves of 2000 and 1500. Since 1500
            // >= 816, sampleSize doubles to 2; then 750 < 816 stops it. The decode is about
            // 2000x1500, still over the bounds.
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    static File compressTo(File file, int maxWidth, int maxHeight, Bitmap.CompressFormat format, int quality, String destinationPath) throws IOException {
        FileOutputStream stream = null;
        File directory = new File(destinationPath).getParentFile();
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

    static Bitmap decodeOriented(File file, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels, so the sample
        // size is known before the real decode.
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

        // Only the three pure rotations are applied; mirrored or undefined orientations keep the
        // identity matrix.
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
