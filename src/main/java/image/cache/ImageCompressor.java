package image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Fluent settings for downscaling and re-encoding images into a cache folder. The defaults are
 * 612x816 bounds, JPEG and quality 80.
 */
public class ImageCompressor {
    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String directory;

    public ImageCompressor(Context context) {
        this.directory = context.getCacheDir().getPath() + File.separator + "images";
    }

    public File cache(File file) throws IOException {
        // The output keeps the source file name, so two sources with the same name write to one
        // cache file and the later one replaces the earlier.
        return cacheAs(file, file.getName());
    }

    public File cacheAs(File file, String name) throws IOException {
        return ImageCompressor2.compressTo(file, maxWidth, maxHeight, format, quality, directory + File.separator + name);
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
}
